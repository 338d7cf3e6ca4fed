/*
 * Adapts the repository's SmsAuthData flow to the SDK-side handlers by turning each emitted value
 * into an SmsAuthDto.
 */
package jp.co.valvilio.point.view.sms

import com.google.gson.Gson
import jp.co.valvilio.point.model.smsauth.SmsAuthData
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto
import kotlinx.coroutines.flow.FlowCollector

class SmsAuthDataCollector(
    private val resultHandler: (value: SmsAuthDto?) -> Unit
) : FlowCollector<SmsAuthData?> {
    override suspend fun emit(value: SmsAuthData?) {
        if (value != null) {
            // Convert the model into the SDK's DTO via a JSON round trip
            val json = Gson().toJson(value)
            resultHandler(
                Gson().fromJson(json, SmsAuthDto::class.java)
            )
        } else {
            // Null is forwarded so the handler's null branch runs.
            resultHandler(null)
        }
    }
}
