/*
 * Adapter from the SMS screens to SmsAuthConfig: each property getter reads SmsAuthConfig.instance
 * on every access, so the values follow the SDK's current configuration.
 */
package jp.co.valvilio.pointpartner.sms_auth

import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.pointpartner.sms_auth.tracker.SmsAuthTracker

/**
 * The SMS screen's view of the SDK's set-up ([SmsAuthConfig]); environment is the auth type.
 */
object AppConfig {
    val appId: String get() = SmsAuthConfig.instance.getAppId()
    val environment: Int get() = SmsAuthConfig.instance.getAuthType()
    val appKey: String get() = SmsAuthConfig.instance.getAppKey()
    val deviceId: String get() = SmsAuthConfig.instance.getPpDeviceId()

    /** Whether the toolbar (with the close icon) stays on the audit-lock screen. */
    val isToolbarVisible: Boolean = true

    /**
     * Each call builds a new tracker bound to the SDK's application context.
     */
    fun createTracker(): SmsAuthTracker = SmsAuthTracker(RPCManager.applicationContext())
}
