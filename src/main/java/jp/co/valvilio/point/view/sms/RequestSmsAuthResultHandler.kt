package jp.co.valvilio.point.view.sms

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto

class RequestSmsAuthResultHandler(
    private val viewModel: SmsAuthViewModel
) : (SmsAuthDto?) -> Unit {
    override fun invoke(dto: SmsAuthDto?) {
        // Null clears needAuthLive. Success needs no HTTP error and status "SUCCESS". A 401
        // increments state before publishing it. Anything else goes to needAuthLive.
        when {
            dto == null -> {
                viewModel.needAuthLive.value = null
            }
            dto.httpErrorCode == null && dto.resultStatus == "SUCCESS" -> {
                viewModel.verifiedLive.value = dto
            }
            dto.httpErrorCode == 401 -> {
                viewModel.state++
                viewModel.needVerificationLive.value = viewModel.state
            }
            else -> viewModel.needAuthLive.value = dto
        }
    }
}
