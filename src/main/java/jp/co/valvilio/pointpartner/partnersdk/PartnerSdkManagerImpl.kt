/*
 * Logs the result status and the auth status at info level under the PartnerSdkManager tag;
 * handleSmsAuthResponse is open, so a subclass can report the outcome another way.
 */
package jp.co.valvilio.pointpartner.partnersdk

import android.util.Log
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto

/**
 * The SDK's partner manager: takes the terms-and-SMS-authentication outcome of the partner terms
 * screen (RPCSeiyuTermsAndConditionsWebViewActivity) and reports it to the partner app, here in
 * the log; a partner may set its own through setAuthCallback.
 */
open class PartnerSdkManagerImpl {

    open fun handleSmsAuthResponse(dto: SmsAuthDto) {
        Log.i("PartnerSdkManager", "SMS authentication result: ${dto.resultStatus} ${dto.authStatus}")
    }
}
