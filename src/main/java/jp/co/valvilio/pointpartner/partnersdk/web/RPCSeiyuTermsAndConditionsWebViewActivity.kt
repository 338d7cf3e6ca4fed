/*
 * Shows a terms page in a web view and, when the page navigates to its completion URL, saves the
 * newsletter choice, requests SMS authentication through SmsAuthViewModel and, on success, opens
 * SmsAuthActivity for a result. The view model's three LiveData streams, observed from onCreate,
 * drive the flow: successes go to handleAuthResponse, errors to handleAuthError and retry display
 * codes to onAuthStateChanged. handleAuthError stores an AuthStatus, ResultStatus and RequestType
 * in the SMS_AUTH_PREF preferences, and onStop later hands them to the shared authCallback and
 * clears them. completionHandled blocks repeated completion handling until a failure resets it,
 * and responseReceived decides which report onStop sends.
 */
package jp.co.valvilio.pointpartner.partnersdk.web

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import jp.co.valvilio.point.data.repository.SmsAuthRepositoryImpl
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.view.sms.CheckSmsAuthLauncher
import jp.co.valvilio.point.view.sms.SmsAuthViewModel
import jp.co.valvilio.point.view.sms.tokenInitLauncher
import jp.co.valvilio.pointpartner.partnersdk.PartnerSdkManagerImpl
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointViewModelFactory
import jp.co.valvilio.pointpartner.sms_auth.AuthErrorHandler
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthConfig
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto
import kotlinx.coroutines.launch

open class RPCSeiyuTermsAndConditionsWebViewActivity: RPCWebViewActivity() {
    private lateinit var viewModel: SmsAuthViewModel
    /**
     * Registered in onCreate and unregistered in onDestroy; SmsAuthActivity's result comes back
     * through it to onAuthResult.
     */
    private lateinit var authLauncher: ActivityResultLauncher<Intent>

    /**
     * authCallback lives in the companion object, so one callback is shared by every instance of
     * this activity.
     */
    companion object {
        // The SDK's partner manager unless a callback is set through setAuthCallback.
        private var authCallback = PartnerSdkManagerImpl()
        @JvmStatic
        fun setAuthCallback(callback: PartnerSdkManagerImpl) {
            authCallback = callback
        }
    }

    /**
     * Holds the error dialog currently shown, so showErrorDialog can dismiss it before showing
     * another.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Loading spinner shown by initDialog while the auth request runs, and dismissed by
     * onAuthenticationResponseReceived.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * RPCManager.isStaging picks the staging or production page, and the chosen path is passed
     * through RetrofitRequestFactory.contentUrl.
     */
    final override fun getUrl(): String = RetrofitRequestFactory.contentUrl(
        if (RPCManager.isStaging()) {
            "https://pointcard.example/sp/css/script/campaign/data/RPPSDK/rpoint3b.html"
        } else {
            "https://pointcard.example/sp/inc/app_sdk/tnc3_mail/"
        })

    /**
     * Set when the completion URL is first seen; while true, handleUrlLoading drops every
     * navigation. A failed or cancelled auth resets it so the completion page can start the flow
     * again.
     */
    private var completionHandled = false

    /**
     * Set by any auth response or error. onStop reads it to choose between sending the stored
     * status and reporting that the terms were not accepted.
     */
    private var responseReceived = false

    /**
     * Closing the error dialog finishes the activity, so an error always ends this screen.
     */
    private fun onCloseDialog(dialog: DialogInterface, which: Int) {
        finish()
    }

    /**
     * RESULT_OK finishes with RESULT_OK. Only when RPCManager reports the terms accepted are the
     * terms and auth flags saved and a SUCCESS / AUTHENTICATED dto sent to authCallback.
     */
    private fun onAuthResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
            if (RPCManager.isTermsAndConditionsAccepted()) {
                val preferenceUtils = RPCPreferenceUtilsImpl(applicationContext)
                preferenceUtils.markTermsAccepted()
                preferenceUtils.markAuthenticated()
                val smsAuthDto = SmsAuthDto().apply {
                    resultStatus = "SUCCESS"
                    authStatus = "AUTHENTICATED"
                }
                authCallback.handleSmsAuthResponse(smsAuthDto)
            }
            // Passing 0 and 0 turns off the transition animation for the finish.
            overridePendingTransition(0, 0)
        } else {
            // Any other result code leaves the activity open and clears the flag, so the next
            // completion redirect sends a new auth request.
            completionHandled = false
        }
    }

    /**
     * Display code 2 starts the check again: the token is initialized, then CheckSmsAuthLauncher
     * runs in viewModelScope with the same SmsAuthConfig values that fetchAuthInfo uses. Code 3
     * clears the SMS-authenticated flag and shows the system error dialog. Any other code is
     * ignored.
     */
    private fun onAuthStateChanged(displayCode: Int) {
        when (displayCode) {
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
            3 -> {
                RPCPreferenceUtilsImpl(this).setSmsAuthenticated(false)
                showErrorDialog(getString(R.string.rpcsdk_barcode_dialog_system_error))
            }
        }
    }

    /**
     * Any dialog already shown is dismissed before the new one is shown, so at most one error
     * dialog is open. Its only button ends the activity through onCloseDialog.
     */
    private fun showErrorDialog(message: String) {
        val builder = AlertDialog.Builder(this, R.style.RPCSDKTheme_Dialog_Alert)
                .setTitle(null)
                .setMessage(message)
                .setPositiveButton(
                        R.string.rpcsdk_close
                ) { dialog: DialogInterface, which: Int -> this.onCloseDialog(dialog, which) }
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
        alertDialog = builder.show()
    }

    /**
     * A null dto or a null resultStatus goes to handleAuthError(null), and a non-SUCCESS status
     * goes to handleAuthError with the dto.
     */
    private fun handleAuthResponse(dto: SmsAuthDto?) {
        if (dto != null && dto.resultStatus != null) {
            if (dto.resultStatus == "SUCCESS") {
                // Dismisses the spinner and sets responseReceived, so onStop no longer reports the
                // terms as not accepted.
                onAuthenticationResponseReceived()
                if (dto.resultStatus != null && "SUCCESS" == dto.resultStatus) {
                    // The whole dto is serialized with Gson under checkSmsAuthExtra for
                    // SmsAuthActivity to read.
                    val launchSmsAuthIntent =
                        Intent(this, SmsAuthActivity::class.java).apply {
                            putExtra(
                                "checkSmsAuthExtra",
                                Gson().toJson(dto)
                            )
                        }

                    authLauncher.launch(launchSmsAuthIntent)
                } else {
                    completionHandled = false
                    AuthErrorHandler.showResultError(this, dto)
                    val prefs = getSharedPreferences(
                        "SMS_AUTH_PREF",
                        MODE_PRIVATE
                    )
                    val dto = SmsAuthDto().apply {
                        resultStatus = "SYSTEM_ERROR"
                    }
                    prefs.edit {
                        putString("AuthStatus", dto.authStatus)
                        putString("ResultStatus", dto.resultStatus)
                        putInt(
                            "RequestType",
                            1
                        )
                    }
                }
            } else {
                handleAuthError(dto)
            }
        } else {
            handleAuthError(null)
        }
    }

    /**
     * Always returns true, so the web view never loads a URL itself. The completion page is
     * matched by prefix on one host or by substring on the other. Any other URL opens in a new
     * RPCWebViewActivity with the card title.
     */
    public final override fun handleUrlLoading(url: String): Boolean {
        if (completionHandled) {
            return true
        }
        if (url.startsWith("https://point.example/rpointcard/sp/inc/app_sdk/tnc/comple")
                || url.contains("https://pointcard.example/sp/inc/app_sdk/tnc/comple")) {
            // Set before the request starts, so a second redirect to the completion page during
            // the request is dropped by the check above.
            completionHandled = true
            initDialog()
            saveCompletionInfo(url)
            fetchAuthInfo()
        } else {
            val intent = Intent(this, RPCWebViewActivity::class.java)
            intent.data = Uri.parse(url)
            intent.putExtra("rpcsdk.intent.extra.TITLE", getString(R.string.rpcsdk_r_point_card_title))
            startActivity(intent)
        }
        return true
    }

    /**
     * Any earlier spinner is dismissed first, so only one loading dialog is open at a time.
     */
    private fun initDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
        progressDialog = ProgressDialog.show(this, null, getString(R.string.rpcsdk_loading), true)
    }

    /**
     * For example, a URL containing "mail_maga=1" stores newsletter accepted = true, and a URL
     * without that substring stores false. In both cases the pending-terms flag is cleared.
     */
    private fun saveCompletionInfo(url: String) {
        val isNewsletterAccepted = url.contains("mail_maga=1")
        RPCPreferenceUtilsImpl(this).apply {
            setNewsletterAccepted(isNewsletterAccepted)
            setTermsAndConditionsPending(false)
        }
    }

    private fun fetchAuthInfo() {
        // The state is set to 1 before the request. The results arrive later through the LiveData
        // observers set up in onCreate.
        viewModel.state = 1
        viewModel.requestAuth(
            applicationContext,
            SmsAuthConfig.instance.getAppId(),
            SmsAuthConfig.instance.getAuthType(),
            SmsAuthConfig.instance.getAppKey(),
            SmsAuthConfig.instance.getPpDeviceId()
        )
    }

    private fun onAuthenticationResponseReceived() {
        progressDialog?.dismiss()
        responseReceived = true
    }

    /**
     * The launcher is registered during onCreate, because the Activity Result API needs it
     * registered before the activity is started. The view model factory gets only a repository.
     */
    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
            // The observers are bound to this activity's lifecycle, so no callbacks arrive after
            // it is destroyed.
            checkSuccessView.observe(this@RPCSeiyuTermsAndConditionsWebViewActivity) { dto: SmsAuthDto? ->
                handleAuthResponse(
                    dto
                )
            }
            checkErrorView.observe(this@RPCSeiyuTermsAndConditionsWebViewActivity) { dto: SmsAuthDto? ->
                handleAuthError(
                    dto
                )
            }
            checkRetryStepView.observe(this@RPCSeiyuTermsAndConditionsWebViewActivity) { displayCode: Int ->
                onAuthStateChanged(
                    displayCode
                )
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        authLauncher.unregister()
    }

    /**
     * RequestType -1 means nothing was stored. For example, after a 401 error handleAuthError
     * stores RequestType 3, ResultStatus SUCCESS and AuthStatus RPSDKAUTHERROR_INVALID_TOKEN, and
     * this method sends them to authCallback. The two reports below cannot both run, because the
     * first needs responseReceived and the second needs it false.
     */
    final override fun onStop() {
        super.onStop()

        val prefs = getSharedPreferences(
            "SMS_AUTH_PREF",
            MODE_PRIVATE
        )
        val requestType = prefs.getInt("RequestType", -1)

        if (requestType != -1 && responseReceived) {
            val authStatus = prefs.getString("AuthStatus", "")
            val resultStatus = prefs.getString("ResultStatus", "")

            val dto = SmsAuthDto().apply {
                this.authStatus = authStatus
                this.resultStatus = resultStatus
            }

            authCallback.handleSmsAuthResponse(dto)
            // Removing the keys makes the stored status go out once only; a later stop finds
            // RequestType missing and skips this step.
            prefs.edit().remove("RequestType").apply()
            prefs.edit().remove("AuthStatus").apply()
            prefs.edit().remove("ResultStatus").apply()
        }

        // No response yet while finishing means the user left before auth finished, so this
        // reports terms as not accepted.
        if (!responseReceived && isFinishing) {
            val dto = SmsAuthDto().apply {
                resultStatus = "SUCCESS"
                authStatus = "RPSDKAUTHERROR_TERMS_AND_CONDITION_NOT_ACCEPTED"
            }
            authCallback.handleSmsAuthResponse(dto)
        }

    }
    /**
     * Sets responseReceived, dismisses the spinner and clears completionHandled. A dto with HTTP
     * 401 stores the invalid-token status with RequestType 3. Any other error, including a null
     * dto, stores SYSTEM_ERROR with RequestType 1 and the authStatus of a fresh SmsAuthDto.
     */
    fun handleAuthError(dto: SmsAuthDto?) {
        responseReceived = true
        onAuthenticationResponseReceived()
        completionHandled = false
        val prefs = getSharedPreferences(
            "SMS_AUTH_PREF",
            MODE_PRIVATE
        )
        if (dto != null && dto.httpErrorCode == 401) {
            val dtoSmsAuth = SmsAuthDto().apply {
                resultStatus = "SUCCESS"
                authStatus = "RPSDKAUTHERROR_INVALID_TOKEN"
            }

            prefs.edit {
                putString("AuthStatus", dtoSmsAuth.authStatus)
                putString("ResultStatus", dtoSmsAuth.resultStatus)
                putInt(
                    "RequestType",
                    3
                )
            }

        } else {
            val dto = SmsAuthDto().apply {
                resultStatus = "SYSTEM_ERROR"
            }

            prefs.edit {
                putString("AuthStatus", dto.authStatus)
                putString("ResultStatus", dto.resultStatus)
                putInt(
                    "RequestType",
                    1
                )
            }
        }
        // The dto declared in the else block is scoped to that block, so this call gets the
        // caller's dto, not the stored status.
        AuthErrorHandler.showError(this, dto)
    }
}
