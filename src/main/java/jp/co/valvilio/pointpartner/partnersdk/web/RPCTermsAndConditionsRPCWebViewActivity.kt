/*
 * Shows a terms page in a web view and, when the page navigates to its completion URL, saves the
 * newsletter choice and requests SMS authentication through SmsAuthViewModel. A SUCCESS result
 * whose authStatus is null or NO_NEED_AUTHENTICATION marks the user authenticated and finishes
 * with RESULT_OK; any other authStatus opens SmsAuthActivity for a result. A 401 result from that
 * activity logs out and finishes with 401. A non-exported receiver for the authentication-complete
 * broadcast is registered on the application context while the activity exists. onDestroy
 * unregisters it and clears DialogHelper's static references.
 */
package jp.co.valvilio.pointpartner.partnersdk.web

import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import jp.co.valvilio.point.data.repository.SmsAuthRepositoryImpl
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.view.dialog.DialogHelper
import jp.co.valvilio.point.view.sms.CheckSmsAuthLauncher
import jp.co.valvilio.point.view.sms.SmsAuthViewModel
import jp.co.valvilio.point.view.sms.tokenInitLauncher
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointViewModelFactory
import jp.co.valvilio.pointpartner.sms_auth.AuthErrorHandler
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthConfig
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto
import kotlinx.coroutines.launch

open class RPCTermsAndConditionsRPCWebViewActivity : RPCWebViewActivity() {
    private lateinit var viewModel: SmsAuthViewModel
    private lateinit var authLauncher: ActivityResultLauncher<Intent>
    /**
     * Loading spinner shown while the auth request runs, and dismissed once a response or error
     * arrives.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * RPCManager.isStaging picks the staging or production page, which is then passed through
     * RetrofitRequestFactory.contentUrl.
     */
    final override fun getUrl(): String = RetrofitRequestFactory.contentUrl(
        if (RPCManager.isStaging()) {
            "https://pointcard.example/sp/css/script/campaign/data/RPPSDK/rpoint3b.html"
        } else {
            "https://pointcard.example/sp/inc/app_sdk/tnc3_mail/"
        })

    /**
     * While true, handleUrlLoading drops every navigation. It is reset when auth fails or is
     * cancelled.
     */
    private var completionHandled = false
    /**
     * Registered on the application context, so onDestroy must unregister it or the application
     * context keeps holding it.
     */
    private var completeReceiver: AuthCompleteReceiver? = null

    /**
     * RESULT_OK finishes with RESULT_OK and no transition animation. A 401 logs out through
     * RPCManager and hands 401 back to the caller. Any other code keeps the screen open and lets
     * the completion page trigger the flow again.
     */
    private fun onAuthResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
            overridePendingTransition(0, 0)
        } else {
            if (result.resultCode == 401) {
                RPCManager.logout()
                setResult(401)
                finish()
                return
            }
            completionHandled = false
        }
    }

    /** When display code is 3, the system error dialog is shown. */
    private fun onAuthStateChanged(displayCode: Int) {
        when (displayCode) {
            // Starts the check again: the token is initialized, then CheckSmsAuthLauncher runs in
            // viewModelScope with the SmsAuthConfig values.
            2 -> {
                val context = applicationContext
                val clientId = SmsAuthConfig.instance.getAppId()
                val authType = SmsAuthConfig.instance.getAuthType()
                val appKey = SmsAuthConfig.instance.getAppKey()
                val deviceId = SmsAuthConfig.instance.getPpDeviceId()
                val checkLauncher =
                    CheckSmsAuthLauncher(viewModel, context, clientId, authType, appKey, deviceId)
                viewModel.viewModelScope.launch { tokenInitLauncher(context, viewModel) { checkLauncher.run() } }
            }
            3 -> DialogHelper.showSystemErrorDialog(this)
        }
    }

    /**
     * Only false shows the system error dialog; true does nothing.
     */
    private fun showSystemErrorDialog(tokenRefreshed: Boolean) {
        when (tokenRefreshed) {
            false -> DialogHelper.showSystemErrorDialog(this)
            else -> {}
        }
    }


    /**
     * A null dto, a null resultStatus or a non-SUCCESS status goes to handleAuthError with the dto
     * as received.
     */
    private fun handleAuthResponse(dto: SmsAuthDto?) {
        if (dto != null && dto.resultStatus != null) {
            if (dto.resultStatus == "SUCCESS") {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                if (dto.resultStatus != null && "SUCCESS" == dto.resultStatus) {
                    // For example, authStatus NO_NEED_AUTHENTICATION (or null) sets the
                    // SMS-authenticated, terms-accepted and authenticated flags and finishes with
                    // RESULT_OK without opening SmsAuthActivity.
                    if (dto.authStatus == null || dto.authStatus == "NO_NEED_AUTHENTICATION") {
                        val preferenceUtils =
                            RPCPreferenceUtilsImpl(applicationContext)
                        preferenceUtils.setSmsAuthenticated(true)
                        preferenceUtils.markTermsAccepted()
                        preferenceUtils.markAuthenticated()
                        setResult(RESULT_OK)
                        finish()
                    } else {
                        // The dto goes to SmsAuthActivity as Gson JSON under checkSmsAuthExtra.
                        // Its result comes back through onAuthResult.
                        val smsAuthIntent = Intent(this, SmsAuthActivity::class.java).apply {
                                putExtra(
                                    "checkSmsAuthExtra",
                                    Gson().toJson(dto))
                        }
                        authLauncher.launch(smsAuthIntent)
                    }
                } else {
                    completionHandled = false
                    AuthErrorHandler.showResultError(this, dto)
                }
            } else {
                handleAuthError(dto)
            }
        } else {
            handleAuthError(dto)
        }
    }

    /**
     * Always returns true, so the web view never loads a URL itself. Non-completion URLs open in a
     * new RPCWebViewActivity with the card title.
     */
    public final override fun handleUrlLoading(url: String): Boolean {
        if (completionHandled) {
            return true
        } else if (url.startsWith("https://point.example/rpointcard/sp/inc/app_sdk/tnc/comple")
                || url.contains("https://pointcard.example/sp/inc/app_sdk/tnc/comple")) {
            // Set before the request, so repeated completion redirects during the request are
            // ignored.
            completionHandled = true
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = ProgressDialog.show(this, null, getString(R.string.rpcsdk_loading), true)
            // The newsletter flag is true only when the URL contains "mail_maga=1". The
            // pending-terms flag is cleared either way.
            val isNewsletterAccepted = url.contains("mail_maga=1")
            RPCPreferenceUtilsImpl(this).apply {
                setNewsletterAccepted(isNewsletterAccepted)
                setTermsAndConditionsPending(false)
            }
            // The state is set to 1 before the request. The results return through the observers
            // registered in onCreate.
            viewModel.state = 1
            viewModel.requestAuth(
                applicationContext,
                SmsAuthConfig.instance.getAppId(),
                SmsAuthConfig.instance.getAuthType(),
                SmsAuthConfig.instance.getAppKey(),
                SmsAuthConfig.instance.getPpDeviceId()
            )
        } else {
            val intent = Intent(this, RPCWebViewActivity::class.java)
            intent.data = Uri.parse(url)
            intent.putExtra("rpcsdk.intent.extra.TITLE", getString(R.string.rpcsdk_r_point_card_title))
            startActivity(intent)
        }

        return true
    }

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        completeReceiver = AuthCompleteReceiver()
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
        ContextCompat.registerReceiver(
                applicationContext,
                completeReceiver!!,
                IntentFilter("rakuten.intent.action.AUTHENTICATION_COMPLETE"),
                ContextCompat.RECEIVER_NOT_EXPORTED)
        // Registered during onCreate, as the Activity Result API requires registration before the
        // activity is started.
        authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            onAuthResult(
                result
            )
        }
        viewModel = ViewModelProvider(
            this,
            PointViewModelFactory(SmsAuthViewModel::class.java, null, null, null, null, SmsAuthRepositoryImpl(), null)
        )[SmsAuthViewModel::class.java]
        viewModel.apply {
                checkSuccessView.observe(this@RPCTermsAndConditionsRPCWebViewActivity) { dto: SmsAuthDto? ->
                    handleAuthResponse(
                        dto
                    )
                }
                checkErrorView.observe(this@RPCTermsAndConditionsRPCWebViewActivity) { dto: SmsAuthDto? ->
                    handleAuthError(
                        dto
                    )
                }
                checkRetryStepView.observe(this@RPCTermsAndConditionsRPCWebViewActivity) { displayCode: Int ->
                    onAuthStateChanged(
                        displayCode
                    )
                }
                // Shows the system error dialog only when the token refresh reports false.
                tokenRefreshedView.observe(this@RPCTermsAndConditionsRPCWebViewActivity) { tokenRefreshed: Boolean ->
                    showSystemErrorDialog(tokenRefreshed)
                }
        }
    }

    /**
     * Unregisters the receiver and nulls the field so it is never unregistered twice.
     * DialogHelper's static dialog and activity are cleared so they no longer hold this destroyed
     * activity.
     */
    final override fun onDestroy() {
        super.onDestroy()
        if (completeReceiver != null) {
            applicationContext.unregisterReceiver(completeReceiver!!)
            completeReceiver = null
        }
        authLauncher.unregister()
        DialogHelper.dialog = null
        DialogHelper.activity = null
    }

    /**
     * Dismisses the spinner and clears completionHandled, so the completion page can send a new
     * request. Nothing is stored in preferences; the error is only shown.
     */
    fun handleAuthError(dto: SmsAuthDto?) {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
        completionHandled = false
        AuthErrorHandler.showError(this, dto)
    }
}
