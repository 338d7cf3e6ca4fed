/*
 * Checks the SMS authentication status by handing the view model's requestWithSession two things:
 * a factory that builds the check flow from the session id and the app and device values it is
 * given, and a CheckSmsAuthResultHandler. That handler maps each returned DTO onto the view
 * model's check LiveData fields. The companion function only picks which repository call backs the
 * flow.
 */
package jp.co.valvilio.point.view.sms

import android.content.Context
import jp.co.valvilio.point.model.smsauth.SmsAuthData
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import kotlinx.coroutines.flow.Flow

class CheckSmsAuthCoroutine(
    private val viewModel: SmsAuthViewModel,
    private val context: Context,
    private val appId: String,
    private val authType: Int,
    private val appKey: String,
    private val deviceId: String
) {
    suspend fun run() {
        // A plain Context is passed here rather than an activity. The lambda's parameter names
        // shadow the same-named constructor fields, so the values supplied by requestWithSession
        // are the ones used.
        viewModel.requestWithSession(
            context,
            appId,
            authType,
            appKey,
            deviceId,
            { sessionId, appId, authenticationType, appKey, deviceId ->
                checkSmsAuthFlow(viewModel, sessionId, appId, authenticationType, appKey, deviceId)
            },
            CheckSmsAuthResultHandler(viewModel)
        )
    }

    companion object {

        /**
         * SMS認証状態を確認
         */
        private fun checkSmsAuthFlow(
            viewModel: SmsAuthViewModel,
            sessionId: String,
            appId: String,
            authenticationType: Int,
            appKey: String,
            deviceId: String
        ): Flow<SmsAuthData?> {
            // When RPCManager.isLinkageOnly() returns true, the V1 check call is used; otherwise
            // the standard one is used, with identical arguments.
            return if (RPCManager.isLinkageOnly())
                viewModel.repository.getCheckSmsAuthForV1(
                    sessionId = sessionId,
                    appId = appId,
                    authenticationType = authenticationType,
                    appKey = appKey,
                    deviceId = deviceId
                ) else viewModel.repository.getCheckSmsAuth(
                sessionId = sessionId,
                appId = appId,
                authenticationType = authenticationType,
                appKey = appKey,
                deviceId = deviceId
            )
        }
    }
}
