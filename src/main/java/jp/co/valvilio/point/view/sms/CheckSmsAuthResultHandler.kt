/*
 * Routes one status-check result DTO onto the view model's check LiveData fields.
 */
package jp.co.valvilio.point.view.sms

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto

class CheckSmsAuthResultHandler(
    private val viewModel: SmsAuthViewModel
) : (SmsAuthDto?) -> Unit {
    override fun invoke(dto: SmsAuthDto?) {
        // Branches are tried in order, so a 401 that also reports SUCCESS counts as a retry, and a
        // null error code with any other status goes to checkErrorLive.
        when {
            dto == null -> {
                viewModel.checkErrorLive.value = null
            }
            dto.httpErrorCode == null && dto.resultStatus == "SUCCESS" -> {
                viewModel.checkSuccessLive.value = dto
            }
            dto.httpErrorCode == 401 -> {
                // With state at 0, checkRetryStepLive receives 1.
                viewModel.state++
                viewModel.checkRetryStepLive.value = viewModel.state
            }
            else -> viewModel.checkErrorLive.value = dto
        }
    }
}
