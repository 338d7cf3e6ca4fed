/*
 * A single shared instance reads the app id, key and device id from RPCManager's configuration and
 * preferences on each call, so nothing is cached here.
 */
package jp.co.valvilio.pointpartner.sms_auth

import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl

/**
 * What the SMS authentication requests send to identify the app and the device, from the SDK's
 * set-up: app_id and app_key are the pair given to barcodeClient, the device id is the device's
 * Android id.
 */
class SmsAuthConfig private constructor() {

    fun getAppId(): String = RPCManager.config().barcodeClientId

    /** Sent as app_ver. No set-up option chooses it. */
    fun getAuthType(): Int = AUTH_TYPE

    fun getAppKey(): String = RPCManager.config().barcodeClientSecret

    /**
     * A new RPCPreferenceUtilsImpl is made on every call, from the application context.
     */
    fun getPpDeviceId(): String = RPCPreferenceUtilsImpl(RPCManager.applicationContext()).androidId

    companion object {
        private const val AUTH_TYPE = 0

        /** The page that explains an audit lock. */
        private const val AUDIT_LOCK_URL = "https://pointcard.example/link/help/detail/audit_lock"

        /**
         * JvmStatic exposes instance and url to Java callers as static members.
         */
        @JvmStatic
        val instance = SmsAuthConfig()

        @JvmStatic
        fun url(): String = AUDIT_LOCK_URL
    }
}
