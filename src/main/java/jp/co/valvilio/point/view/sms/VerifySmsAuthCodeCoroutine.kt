/*
 * Verifies the PIN code the user entered on the SMS screen. run passes requestWithSession a
 * factory and a VerifySmsAuthResultHandler, which maps each DTO onto the view model's verify-code
 * LiveData fields. The factory builds the repository's verify flow from the session id and app and
 * device values it receives, plus the code held by this instance.
 */
package jp.co.valvilio.point.view.sms

import jp.co.valvilio.point.model.smsauth.SmsAuthData
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity
import kotlinx.coroutines.flow.Flow

class VerifySmsAuthCodeCoroutine(
    private val viewModel: SmsAuthViewModel,
    private val activity: SmsAuthActivity,
    private val appId: String,
    private val authType: Int,
    private val appKey: String,
    private val deviceId: String,
    private val code: String
) {
    suspend fun run() {
        // The activity is given as the context argument. The lambda parameters shadow the
        // same-named fields, so requestWithSession's values win over the constructor ones.
        viewModel.requestWithSession(
            activity,
            appId,
            authType,
            appKey,
            deviceId,
            { sessionId, appId, authenticationType, appKey, deviceId ->
                verifySmsAuthCodeFlow(
                    viewModel = viewModel,
                    code = code,
                    sessionId = sessionId,
                    appId = appId,
                    authType = authenticationType,
                    appKey = appKey,
                    deviceId = deviceId
                )
            },
            VerifySmsAuthResultHandler(viewModel)
        )
    }

    companion object {

        /**
         * SMS画面のPINコード検証
         */
        private fun verifySmsAuthCodeFlow(
            viewModel: SmsAuthViewModel,
            code: String,
            sessionId: String,
            appId: String,
            authType: Int,
            appKey: String,
            deviceId: String
        ): Flow<SmsAuthData?> {
            // code is the only input beyond the session, app and device arguments shared with the
            // check and send-code requests.
            return viewModel.repository.getVerifySmsAuthCode(
                sessionId = sessionId,
                appId = appId,
                authenticationType = authType,
                appKey = appKey,
                deviceId = deviceId,
                code = code
            )
        }
    }
}
