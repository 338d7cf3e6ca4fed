/*
 * Lets non-suspending callers start PIN verification; run returns at once and does not wait for
 * any result.
 */
package jp.co.valvilio.point.view.sms

import androidx.lifecycle.viewModelScope
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity
import kotlinx.coroutines.launch

class VerifySmsAuthCodeLauncher(
    private val viewModel: SmsAuthViewModel,
    private val activity: SmsAuthActivity,
    private val appId: String,
    private val authType: Int,
    private val appKey: String,
    private val deviceId: String,
    private val code: String
) {
    fun run() {
        // viewModelScope cancels this job when the view model is cleared. Repeated run calls start
        // separate verifications, and nothing stops them from overlapping.
        viewModel.viewModelScope.launch {
            VerifySmsAuthCodeCoroutine(
                viewModel = viewModel,
                activity = activity,
                appId = appId,
                authType = authType,
                appKey = appKey,
                deviceId = deviceId,
                code = code
            ).run()
        }
    }
}
