/*
 * Captures the six inputs of an SMS authentication request at construction, so run can be called
 * later, or more than once, with the same values; deviceId is passed on as ppDeviceId.
 */
package jp.co.valvilio.point.view.sms

import android.content.Context

class CheckSmsAuthLauncher(
    private val viewModel: SmsAuthViewModel,
    private val context: Context,
    private val appId: String,
    private val authType: Int,
    private val appKey: String,
    private val deviceId: String
) {
    /**
     * Not suspending; it forwards the parameters to requestAuth, which controls where the request
     * runs.
     */
    fun run() {
        viewModel.requestAuth(
            context = context,
            appId = appId,
            authType = authType,
            appKey = appKey,
            ppDeviceId = deviceId
        )
    }
}
