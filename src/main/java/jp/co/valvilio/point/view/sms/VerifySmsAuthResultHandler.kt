/*
 * Routes one PIN verification result DTO onto the view model's verify-code LiveData fields.
 */
package jp.co.valvilio.point.view.sms

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto

class VerifySmsAuthResultHandler(
    private val viewModel: SmsAuthViewModel
) : (SmsAuthDto?) -> Unit {
    override fun invoke(dto: SmsAuthDto?) {
        // Branches are tried in order, so a 401 with status SUCCESS is still a retry.
        when {
            dto == null -> {
                viewModel.verifyCodeErrorLive.value = null
            }
            dto.httpErrorCode == null && dto.resultStatus == "SUCCESS" -> {
                viewModel.verifyCodeSuccessLive.value = dto
            }
            dto.httpErrorCode == 401 -> {
                // The same viewModel.state counter is incremented by the check and request
                // handlers, so steps count across all three.
                viewModel.state++
                viewModel.verifyCodeRetryStepLive.value = viewModel.state
            }
            else -> viewModel.verifyCodeErrorLive.value = dto
        }
    }
}
