/*
 * Asks for an SMS authentication code to be sent to telNo. run passes requestWithSession a factory
 * and a RequestSmsAuthResultHandler, which turns each DTO into updates on the view model's
 * request-code LiveData fields. The factory builds the repository's send-code flow from the
 * session id and app and device values it receives, plus the phone number held by this instance.
 */
package jp.co.valvilio.point.view.sms

import jp.co.valvilio.point.model.smsauth.SmsAuthData
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity
import kotlinx.coroutines.flow.Flow

class RequestSmsAuthCodeCoroutine(
    private val viewModel: SmsAuthViewModel,
    private val activity: SmsAuthActivity,
    private val appId: String,
    private val authType: Int,
    private val appKey: String,
    private val deviceId: String,
    private val telNo: String
) {
    suspend fun run() {
        // The activity goes in as the context argument. The lambda parameters shadow the
        // same-named fields, so requestWithSession's values win over the constructor ones.
        viewModel.requestWithSession(
            activity,
            appId,
            authType,
            appKey,
            deviceId,
            { sessionId, appId, authenticationType, appKey, deviceId ->
                requestSmsAuthCodeFlow(
                    viewModel = viewModel,
                    telNo = telNo,
                    sessionId = sessionId,
                    appId = appId,
                    authType = authenticationType,
                    appKey = appKey,
                    deviceId = deviceId
                )
            },
            RequestSmsAuthResultHandler(viewModel)
        )
    }

    companion object {

        /**
         * SMS認証コード送信
         */
        private fun requestSmsAuthCodeFlow(
            viewModel: SmsAuthViewModel,
            telNo: String,
            sessionId: String,
            appId: String,
            authType: Int,
            appKey: String,
            deviceId: String
        ): Flow<SmsAuthData?> {
            // telNo is the only input beyond the session, app and device arguments shared with the
            // other SMS requests.
            return viewModel.repository.getRequestSmsAuthCode(
                sessionId = sessionId,
                appId = appId,
                authenticationType = authType,
                appKey = appKey,
                deviceId = deviceId,
                telNo = telNo
            )
        }
    }
}
