package jp.co.valvilio.point.view.sms

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto

class RequestSmsAuthResultHandler(
    private val viewModel: SmsAuthViewModel
) : (SmsAuthDto?) -> Unit {
    override fun invoke(dto: SmsAuthDto?) {
        // Null clears requestCodeErrorLive. Success needs no HTTP error and status "SUCCESS". A
        // 401 increments state before publishing it. Anything else goes to requestCodeErrorLive.
        when {
            dto == null -> {
                viewModel.requestCodeErrorLive.value = null
            }
            dto.httpErrorCode == null && dto.resultStatus == "SUCCESS" -> {
                viewModel.requestCodeSuccessLive.value = dto
            }
            dto.httpErrorCode == 401 -> {
                viewModel.state++
                viewModel.requestCodeRetryStepLive.value = viewModel.state
            }
            else -> viewModel.requestCodeErrorLive.value = dto
        }
    }
}
