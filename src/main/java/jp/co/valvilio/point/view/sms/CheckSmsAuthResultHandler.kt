package jp.co.valvilio.point.view.sms

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto

class CheckSmsAuthResultHandler(
    private val viewModel: SmsAuthViewModel
) : (SmsAuthDto?) -> Unit {
    override fun invoke(dto: SmsAuthDto?) {
        // Order matters: null first, success needs no HTTP error and status "SUCCESS", and a 401
        // increments state before publishing it.
        when {
            dto == null -> {
                viewModel.authStepLive.value = null
            }
            dto.httpErrorCode == null && dto.resultStatus == "SUCCESS" -> {
                viewModel.sessionStateLive.value = dto
            }
            dto.httpErrorCode == 401 -> {
                viewModel.state++
                viewModel.smsLockLive.value = viewModel.state
            }
            else -> viewModel.authStepLive.value = dto
        }
    }
}
