package jp.co.valvilio.point.view.sms

import jp.co.valvilio.point.model.smsauth.SmsAuthData
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto
import kotlinx.coroutines.flow.Flow

/**
 * Builds the request flow for the given session and passes each result to the handler.
 * Does nothing when no session id is available.
 */
class SmsAuthFlowLambda(
    private val viewModel: SmsAuthViewModel,
    private val appId: String,
    private val authType: Int,
    private val appKey: String,
    private val deviceId: String,
    private val requestFlowFactory: (
            sessionId: String,
            appId: String,
            authenticationType: Int,
            appKey: String,
            deviceId: String
        ) -> Flow<SmsAuthData?>,
    private val resultHandler: (SmsAuthDto?) -> Unit
) {

    /**
     * Suspends until the built flow completes, handing every emitted item to resultHandler in
     * order.
     */
    suspend operator fun invoke(sessionId: String?) {
        // A null session id means no request is built and resultHandler is never called.
        if (sessionId == null) {
            return
        }
        requestFlowFactory(
            sessionId,
            appId,
            authType,
            appKey,
            deviceId
        ).collect(SmsAuthDataCollector(resultHandler = resultHandler))
    }
}
