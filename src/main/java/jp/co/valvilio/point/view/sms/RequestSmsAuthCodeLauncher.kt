/*
 * Lets non-suspending callers start the send-code request; run returns at once and does not wait
 * for any result.
 */
package jp.co.valvilio.point.view.sms

import androidx.lifecycle.viewModelScope
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity
import kotlinx.coroutines.launch

class RequestSmsAuthCodeLauncher(
    private val viewModel: SmsAuthViewModel,
    private val activity: SmsAuthActivity,
    private val appId: String,
    private val authType: Int,
    private val appKey: String,
    private val deviceId: String,
    private val telNo: String
) {
    fun run() {
        // viewModelScope cancels this job when the view model is cleared. Each run call starts its
        // own independent request, with no guard against overlapping ones.
        viewModel.viewModelScope.launch {
            RequestSmsAuthCodeCoroutine(
                viewModel = viewModel,
                activity = activity,
                appId = appId,
                authType = authType,
                appKey = appKey,
                deviceId = deviceId,
                telNo = telNo
            ).run()
        }
    }
}
