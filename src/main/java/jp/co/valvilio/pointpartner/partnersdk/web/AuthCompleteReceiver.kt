/*
 * Writes three preference flags through one RPCPreferenceUtilsImpl when the broadcast carries a
 * true AUTHENTICATED extra whose key is built from the action.
 */
package jp.co.valvilio.pointpartner.partnersdk.web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl

/**
 * Receives the SMS authentication screen's authentication-complete broadcast: when it says the
 * user is authenticated, the terms and the authentication are stored as done.
 */
class AuthCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The extra shares the action's prefix: <prefix>.intent.extra.AUTHENTICATED.
        val extra = intent.action.orEmpty().substringBefore(".intent.action.") + ".intent.extra.AUTHENTICATED"
        // A missing extra reads as false, so nothing is stored.
        if (intent.getBooleanExtra(extra, false)) {
            RPCPreferenceUtilsImpl(context).apply {
                setSmsAuthenticated(true)
                markTermsAccepted()
                markAuthenticated()
            }
        }
    }
}
