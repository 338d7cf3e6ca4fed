/*
 * Stores the audit-lock flag under Locked in the private SMS_AUTH_LOCK_PREF preferences; apply
 * updates memory at once and writes to disk in the background.
 */
package jp.co.valvilio.pointpartner.sms_auth

import android.content.Context

/**
 * Keeps whether the SMS screen last showed the audit lock.
 */
object AuthLockHelper {
    fun setLocked(context: Context, locked: Boolean) {
        context.getSharedPreferences("SMS_AUTH_LOCK_PREF", Context.MODE_PRIVATE)
            .edit().putBoolean("Locked", locked).apply()
    }
}
