/*
 * Provides Start's smsauth and smscode steps. check() sends the SDK's SMS-auth request and turns
 * the main looper until the view model posts success, error or retry, or until 15 seconds pass.
 * code() asks the local server's SMS record.
 */
package com.melvadex.kfcindiadroid

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import jp.co.valvilio.point.data.repository.SmsAuthRepositoryImpl
import jp.co.valvilio.point.view.sms.SmsAuthViewModel
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthConfig
import localserver.SmsAuth
import org.robolectric.Shadows.shadowOf

/** Start's steps for the SMS authentication (see Start's javadoc). */
object SmsSteps {

    /** smsauth: the SMS-auth status check as the terms screens run it; its result as JSON. */
    @JvmStatic
    fun check(app: Context): String {
        val viewModel = SmsAuthViewModel(SmsAuthRepositoryImpl())
        val config = SmsAuthConfig.instance
        viewModel.requestAuth(app, config.getAppId(), config.getAuthType(), config.getAppKey(), config.getPpDeviceId())
        val end = System.currentTimeMillis() + 15_000
        while (viewModel.checkSuccessView.value == null && viewModel.checkErrorView.value == null &&
            viewModel.checkRetryStepView.value == null && System.currentTimeMillis() < end
        ) {
            // Work posted to the main looper runs only when idle() is called here; the sleep gives
            // the request's thread time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Success wins over error; if only a retry came, or nothing at all, Gson turns the null
        // into the text "null".
        val result = Gson().toJson(viewModel.checkSuccessView.value ?: viewModel.checkErrorView.value)
        println("SMS-auth check: $result" + (viewModel.checkRetryStepView.value?.let { " (refused: $it)" } ?: ""))
        return result
    }

    /** smscode: what the phone's user reads, the code of the last SMS sent to the number. */
    @JvmStatic
    fun code(telNo: String): String? = SmsAuth.userReadsSms(telNo)
}
