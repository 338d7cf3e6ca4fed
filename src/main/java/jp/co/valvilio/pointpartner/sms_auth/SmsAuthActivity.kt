package jp.co.valvilio.pointpartner.sms_auth

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import jp.co.valvilio.point.data.repository.SmsAuthRepositoryImpl
import jp.co.valvilio.point.view.dialog.LoginDialogHelper
import jp.co.valvilio.point.view.sms.PinRetryRequest
import jp.co.valvilio.point.view.sms.PinVerifyRequest
import jp.co.valvilio.point.view.sms.PhoneAuthRequest
import jp.co.valvilio.point.view.sms.PhoneRetryRequest
import jp.co.valvilio.point.view.sms.PhoneSubmitRequest
import jp.co.valvilio.point.view.sms.SmsAuthCoroutineTask
import jp.co.valvilio.point.view.sms.SmsAuthViewModel
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.api.points.SmsAuthViewModelFactory
import jp.co.valvilio.pointpartner.partnersdk.utility.ConnectivityReceiver
import jp.co.valvilio.pointpartner.partnersdk.utility.SessionListener
import jp.co.valvilio.pointpartner.sms_auth.tracker.SmsAuthTracker
import jp.co.valvilio.pointpartner.sms_auth.view.AuthCompleteFragment
import jp.co.valvilio.pointpartner.sms_auth.view.AuthErrorListener
import jp.co.valvilio.pointpartner.sms_auth.view.AuthLockFragment
import jp.co.valvilio.pointpartner.sms_auth.view.AuditLockFragment
import jp.co.valvilio.pointpartner.sms_auth.view.AuthStateListener
import jp.co.valvilio.pointpartner.sms_auth.view.PhoneNumberFragment
import jp.co.valvilio.pointpartner.sms_auth.view.PinCodeFragment
import jp.co.valvilio.pointpartner.sms_auth.view.SmsAuthFlowListener
import jp.co.valvilio.pointpartner.sms_auth.view.SmsAuthNavigationListener
import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthTabLayout
import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthViewPager
import kotlinx.coroutines.launch

class SmsAuthActivity :
    AppCompatActivity(),
    SmsAuthFlowListener,
    SmsAuthNavigationListener,
    AuthStateListener,
    AuthErrorListener,
    SessionListener {

    private lateinit var viewPager: SmsAuthViewPager

    private lateinit var pagerAdapter: SmsAuthPagerAdapter

    private lateinit var tabLayout: SmsAuthTabLayout

    private lateinit var errorContainer: FrameLayout

    private lateinit var closeButton: ImageView

    private lateinit var toolbar: Toolbar

    private lateinit var pageTitle: TextView

    private var progressDialog: ProgressDialog? = null

    private var authResult: AuthResponse? = null

    private var requestType: Int = 0

    private var connectivityReceiver: ConnectivityReceiver? = null

    private var authenticated: Boolean = false

    /**
     * Stores the last check result under SMS_AUTH_PREF. The real ResultStatus is kept only when
     * the partner is logged in and setAuthenticated(true) has been received. Otherwise
     * ResultStatus is overwritten with SYSTEM_ERROR, while AuthStatus and RequestType are still
     * saved. apply() writes to disk asynchronously.
     */
    private fun saveAuthState(
        authResult: AuthResponse,
        requestType: Int,
    ) {
        val pref = getSharedPreferences("SMS_AUTH_PREF", MODE_PRIVATE)
        val editor = pref.edit()
        val partnerLogin = RPCPreferenceUtilsImpl(this)
        if (partnerLogin.isPartnerLoggedIn && authenticated) {
            editor.putString("AuthStatus", authResult.authStatus)
            editor.putString("ResultStatus", authResult.resultStatus)
            editor.putInt("RequestType", requestType)
            editor.apply()
        } else {
            editor.putString("AuthStatus", authResult.authStatus)
            editor.putString("ResultStatus", "SYSTEM_ERROR")
            editor.putInt("RequestType", requestType)
            editor.apply()
        }
    }

    private lateinit var viewModel: SmsAuthViewModel
    private lateinit var tracker: SmsAuthTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val decorWindow = window

        // Lets content draw behind the system bars. The insets listener below pads the root view
        // back inside them.
        WindowCompat.setDecorFitsSystemWindows(decorWindow, false)

        setContentView(R.layout.rpcsdk_sms_auth_activity_main)

        findViewById<View>(R.id.activity_root_login_sms_auth_linear_layout)?.let { root ->
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                applyWindowInsets(v, insets)
            }
        }

        if (Build.VERSION.SDK_INT >= 35) {
            val insetsController = WindowCompat.getInsetsController(decorWindow, decorWindow.decorView)

            insetsController.d(true)
            insetsController.c(true)
        }
        pagerAdapter = SmsAuthPagerAdapter(supportFragmentManager)

        viewPager = findViewById(R.id.sms_auth_viewpager)

        tabLayout = findViewById(R.id.sms_auth_tabs)

        closeButton = findViewById(R.id.sms_auth_img_close)

        toolbar = findViewById(R.id.sms_auth_toolbar)

        pageTitle = findViewById(R.id.sms_auth_page_title)

        errorContainer = findViewById(R.id.sms_auth_error_fragment_container)

        val phoneNumberFragment = PhoneNumberFragment()

        val authCodeFragment = PinCodeFragment()

        val authCompleteFragment = AuthCompleteFragment()

        pagerAdapter.titles =
            resources.getStringArray(R.array.rpcsdk_sms_auth_tab_title)

        // This order is relied on elsewhere. Index 0 is cast to PhoneNumberFragment, index 1 to
        // PinCodeFragment, and page indices 0 to 2 select these three steps.
        pagerAdapter.fragments =
            arrayOf(phoneNumberFragment, authCodeFragment, authCompleteFragment)

        pagerAdapter.notifyDataSetChanged()

        viewPager.adapter = pagerAdapter

        tabLayout.attachPager(viewPager)

        tabLayout.setTabListener(
            TabSelectionListener(this, viewPager),
        )

        // Must be assigned before the listeners and view model are wired. Their handlers send
        // tracking events, and reading a lateinit before assignment throws.
        tracker = AppConfig.createTracker()

        setupListeners()

        initViewModel()
    }

    private fun applyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val systemBars = insets.f(WindowInsetsCompat.l.g())

        view.setPadding(
            systemBars.left, systemBars.top,
            systemBars.right, systemBars.bottom,
        )

        // Returning CONSUMED stops the insets from reaching child views, so the padding is applied
        // once, on the root only.
        return WindowInsetsCompat.CONSUMED
    }

    private fun setupListeners() {

        closeButton.setOnClickListener {
            onCloseClicked(it)
        }

        val backCallback =
            BackPressCallback(this)
        onBackPressedDispatcher.addCallback(
            this, backCallback,
        )
    }

    private fun initViewModel() {

        val viewModelFactory =
            SmsAuthViewModelFactory(
                SmsAuthViewModel::class.java,
                null,
                null,
                null,
                null,
                SmsAuthRepositoryImpl(),
                null,
            )

        viewModel =
            ViewModelProvider(
                this, viewModelFactory,
            )[SmsAuthViewModel::class.java]
        // The activity must be started with a "checkSmsAuthExtra" extra, or this throws. Its
        // toString() is parsed as JSON into AuthResponse. The step numbers passed to handleResult
        // are 1 here and for a phone result, 2 for a code result and 3 for an auth result.
        viewModel.handleResult(
            Gson().fromJson(
                intent.getSerializableExtra("checkSmsAuthExtra")!!.toString(),
                AuthResponse::class.java,
            ),
            1,
        )
        viewModel.phoneRequestResult.i(this) {
            handleSmsAuthResponse(it)
        }

        viewModel.authErrorResult.i(this) {
            showAuthErrorDialog(it)
        }

        viewModel.phoneRequestStatus.i(this) {
            handlePhoneRequestStatus(it)
        }

        viewModel.codeResult.i(this) {
            handleCodeResult(it)
        }

        viewModel.authFailure.i(this) {
            onAuthFailure(it)
        }

        viewModel.phoneRequestState.i(this) {
            handlePhoneRequestState(it)
        }

        viewModel.authResult.i(this) {
            handleAuthResult(it)
        }

        viewModel.authFailureResult.i(this) {
            handleAuthFailure(it)
        }

        viewModel.pinRequestState.i(this) {
            handlePinRequestState(it)
        }

        viewModel.authenticatedExtra.i(this) {
            putAuthenticatedExtra(it)
        }

        viewModel.finishRequested.i(this) {
            onFinishRequested(it)
        }

        viewModel.authComplete.i(this) {
            onAuthComplete(it)
        }

        viewModel.lockAcknowledged.i(this) {
            onLockAcknowledged(it)
        }
        viewModel.pinTab.i(this) {
            showPinTab(it)
        }
        viewModel.auditLock.i(this) {
            showAuditLockError(it)
        }
        viewModel.authLock.i(this) {
            showAuthLockScreen(it)
        }
        viewModel.authOffStatus.i(this) {
            showAuthOffError(it)
        }

        viewModel.invalidPhone.i(this) {
            showInvalidPhoneError(it)
        }
        viewModel.invalidPin.i(this) {
            showInvalidPinError(it)
        }
        viewModel.previousRequestOngoing.i(this) {
            showPreviousRequestOngoingError(it)
        }
        viewModel.sessionTimeout.i(this) {
            showSessionTimeoutError(it)
        }
        viewModel.authenticatedAfterPhone.i(this) {
            onAuthenticatedAfterPhone(it)
        }

        viewModel.maintenanceError.i(this) {
            showMaintenanceError(it)
        }

        viewModel.apiOtherError.i(this) {
            showApiOtherError(it)
        }

        viewModel.apiError.i(this) {
            showApiErrorDialog(it)
        }

        viewModel.networkDown.i(this) {
            showNetworkDownError(it)
        }

        viewModel.checkResult.i(this) {
            observeCheckResult(it)
        }

        viewModel.phoneNumberRequest.i(this) {
            requestSmsCode(it)
        }

        viewModel.pinCodeRequest.i(this) { requestPinVerification(it) }

        viewModel.networkUnavailable.i(this) {
            onNetworkUnavailable(it)
        }
    }

    /**
     * Returns to the first step with the phone field's error text from an earlier attempt cleared.
     */
    fun showPhoneTab() {
        showAuthContent()
        (pagerAdapter.fragments[0] as PhoneNumberFragment).errorText?.text = ""
        tabLayout.tabAt(0).a()
        viewPager.currentItem = 0
    }

    private fun showAuthContent() {
        // Showing any step clears the lock flag, so returning from a lock screen unlocks.
        AuthLockHelper.setLocked(this, false)
        errorContainer.visibility = View.GONE
        toolbar.visibility = View.VISIBLE
        pageTitle.visibility = View.VISIBLE
        viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
    }

    private fun onAuthFailure(authResult: AuthResponse?) {
        setLoading(false)
        viewModel.handleRetry(authResult)
    }

    private fun handleAuthResult(authResult: AuthResponse?) {
        setLoading(false)

        // A missing response or missing status is treated as a failure with no response, whereas
        // handleCodeResult retries in that case.
        if (authResult == null || authResult.resultStatus == null) {
            viewModel.handleFailure(null)
            return
        }

        if (authResult.resultStatus == "SUCCESS") {
            viewModel.handleResult(authResult, 3)
        } else {
            viewModel.handleFailure(authResult)
        }
    }

    private fun handleAuthFailure(authResult: AuthResponse?) {
        setLoading(false)
        viewModel.handleFailure(authResult)
    }

    /**
     * This lock clears the lock flag and leaves the toolbar and page title as they are, unlike the
     * audit lock screen.
     */
    private fun showAuthLockScreen(state: Boolean) {
        if (state) {
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_lock"
            tracker.eventSender.send("_rpc_pv", params)
            // The keyboard is hidden first so it does not stay over the lock screen once the pager
            // is gone.
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE,
            ) as InputMethodManager?

            currentFocus?.let { focusView ->
                imm?.hideSoftInputFromWindow(focusView.windowToken, 0)
            }

            AuthLockHelper.setLocked(this, false)
            tabLayout.visibility = View.GONE

            viewPager.visibility = View.GONE

            errorContainer.visibility = View.VISIBLE

            supportFragmentManager.beginTransaction().r(
                R.id.sms_auth_error_fragment_container,
                AuthLockFragment(),
            ).j()
        }
    }

    private fun showPinTab(active: Boolean) {
        if (active) {
            showAuthContent()
            (pagerAdapter.fragments[1] as PinCodeFragment).errorText?.text = ""
            tabLayout.tabAt(1).a()
            viewPager.currentItem = 1
        }
    }

    private fun showAuditLockError(active: Boolean) {
        if (active) {
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_audit_lock"
            tracker.eventSender.send("_rpc_pv", params)
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE,
            ) as InputMethodManager?
            if (currentFocus != null && imm != null) {
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
            // Sets the lock flag. showAuthContent clears it again when any step is shown.
            AuthLockHelper.setLocked(this, true)
            tabLayout.visibility = View.GONE
            viewPager.visibility = View.GONE
            // Toolbar visibility here depends on configuration. The page title is always hidden.
            toolbar.visibility = if (AppConfig.isToolbarVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            pageTitle.visibility = View.GONE
            errorContainer.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().r(
                R.id.sms_auth_error_fragment_container,
                AuditLockFragment(),
            ).j()
        }
    }

    private fun onLockAcknowledged(active: Boolean) {
        if (active) {
            showPhoneTab()
        }
    }

    private fun handlePhoneRequestState(state: Int) {
        when (state) {
            2 -> {
                // Retries with the number saved by requestSmsCode. That must have run first, or
                // the assertion throws. State 3 shows the login dialog instead.
                val task = PhoneRetryRequest(
                    viewModel,
                    this, AppConfig.appId,
                    AppConfig.environment, AppConfig.appKey,
                    AppConfig.deviceId,
                    phoneNumber!!,
                    null,
                )
                viewModel.viewModelScope.launch(
                    block = SmsAuthCoroutineTask(
                        this, viewModel,
                        task, null,
                    ),
                )
            }

            3 -> {
                LoginDialogHelper.show(this)
            }
        }
    }

    private fun handlePinRequestState(state: Int) {
        when (state) {
            2 -> {
                // Retries with the code saved by requestPinVerification. That must have run first,
                // or the assertion throws.
                val task = PinRetryRequest(
                    viewModel,
                    this, AppConfig.appId,
                    AppConfig.environment, AppConfig.appKey,
                    AppConfig.deviceId, pinCode!!,
                    null,
                )
                viewModel.viewModelScope.launch(
                    block = SmsAuthCoroutineTask(
                        this, viewModel, task, null,
                    ),
                )
            }

            3 -> {
                LoginDialogHelper.show(this)
            }
        }
    }

    private fun handlePhoneRequestStatus(status: Int) {
        when (status) {
            2 -> {
                // The application context is passed so that the task, launched in viewModelScope,
                // which outlives configuration changes, does not hold this activity.
                val context = applicationContext
                val task = PhoneAuthRequest(
                    viewModel,
                    context, AppConfig.appId,
                    AppConfig.environment,
                    AppConfig.appKey,
                    AppConfig.deviceId,
                    null,
                )

                viewModel.viewModelScope.launch(
                    block = SmsAuthCoroutineTask(context, viewModel, task, null),
                )
            }

            3 -> LoginDialogHelper.show(this)
        }
    }

    private var phoneNumber: String? = null
    private var pinCode: String? = null

    /**
     * On success the progress dialog stays up. Only the failure paths dismiss it here.
     */
    private fun handleSmsAuthResponse(
        authResult: AuthResponse?,
    ) {

        if (authResult == null || authResult.resultStatus == null) {
            setLoading(false)
            AuthErrorHandler.handle(this, authResult)
        } else {
            if (authResult.resultStatus == "SUCCESS") {
                viewModel.handleResult(authResult, 1)
            } else {
                setLoading(false)
                AuthErrorHandler.handle(this, authResult)
            }
        }
    }

    fun showAuthErrorDialog(authResult: AuthResponse?) {
        setLoading(false)
        AuthErrorHandler.handle(this, authResult)
    }

    /**
     * Keeps the latest check result in a field. onAuthResultCode saves this field, not the result
     * passed alongside it, so a newer checkResult replaces what gets saved.
     */
    private fun observeCheckResult(authResult: AuthResponse?) {
        this.authResult = authResult

        viewModel.authResultCode.i(this) {
            onAuthResultCode(authResult, it)
        }
    }

    /**
     * Nothing is saved unless both the check result and the request type are non-null. Otherwise
     * requestType keeps its previous value.
     */
    private fun onAuthResultCode(checkResult: AuthResponse?, newRequestType: Int?) {
        if (checkResult != null && newRequestType != null) {
            requestType = newRequestType
            saveAuthState(authResult!!, requestType)
        }
    }

    private fun handleCodeResult(authResult: AuthResponse?) {
        setLoading(false)

        // A missing response or status leads to a retry with no response, not a failure.
        if (authResult == null || authResult.resultStatus == null) {
            viewModel.handleRetry(null)
            return
        }

        if (authResult.resultStatus == "SUCCESS") {
            viewModel.handleResult(authResult, 2)
        } else {
            viewModel.handleRetry(authResult)
        }
    }

    private fun requestSmsCode(phonNumber: String) {
        if (phonNumber.isEmpty()) {
            showErrorDialog(
                getString(R.string.rpcsdk_sms_auth_error_phone_number_title),
                getString(R.string.rpcsdk_sms_auth_error_phone_number_message),
                getString(R.string.rpcsdk_sms_auth_option_ok),
                "ErrorPhoneNumberDialog",
            )
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_phone"
            params["error_code"] = "invalid_phone_number"
            tracker.eventSender.send("_rpc_auth_error", params)
            return
        }

        setLoading(true)
        // Keeps digits only, e.g. "(03) 1234-5678" becomes "0312345678".
        phoneNumber = phonNumber.replace("[^0-9]".toRegex(), "").trim()
        viewModel.currentStep = 1

        val task = PhoneSubmitRequest(
            viewModel, this, AppConfig.appId,
            AppConfig.environment, AppConfig.appKey,
            AppConfig.deviceId, phoneNumber!!,
            null,
        )
        viewModel.viewModelScope.launch(block = task)

        val params = HashMap<String, String>()
        params["pgn"] = "rpc_auth_phone"
        params["target"] = "auth_send"
        tracker.eventSender.send("_rpc_click", params)
    }

    fun sanitizePhoneNumber(input: String) {
        val sanitized = buildString {
            for (char in input) {
                if (char.isDigit()) append(char)
            }
        }

        // Only an 11-digit result is kept. For example, "090-1234-5678" yields 11 digits and is
        // kept, while "03-1234-5678" yields 10 and becomes "". requestSmsCode rejects empty input
        // as invalid.
        viewModel.sanitizedPhoneNumber.m(
            if (sanitized.length == 11) {
                sanitized
            } else {
                ""
            },
        )
    }

    fun sanitizePinCode(input: String) {
        // Non-digits are dropped before the length check. "12 34" becomes "1234" and is kept,
        // while "12345" becomes "".
        val sanitized = buildString {
            for (char in input) {
                if (char.isDigit()) append(char)
            }
        }

        // Only 4- or 6-digit codes are accepted
        viewModel.sanitizedPinCode.m(
            if (sanitized.length == 4 || sanitized.length == 6) {
                sanitized
            } else {
                ""
            },
        )
    }

    private fun requestPinVerification(pinCodeInput: String) {
        if (pinCodeInput.isEmpty()) {
            showErrorDialog(
                getString(R.string.rpcsdk_sms_auth_error_pin_code_title),
                getString(R.string.rpcsdk_sms_auth_error_pin_code_message),
                getString(R.string.rpcsdk_sms_auth_option_ok),
                "ErrorPinCodeDialog",
            )
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_pin"
            params["error_code"] = "invalid_pin_code"
            tracker.eventSender.send("_rpc_auth_error", params)
        } else {
            setLoading(true)
            // Same digit-only cleanup as the phone number, e.g. "12-34" becomes "1234".
            pinCode = pinCodeInput.replace("[^0-9]".toRegex(), "").trim()
            viewModel.currentStep = 1

            val task = PinVerifyRequest(
                viewModel,
                this, AppConfig.appId,
                AppConfig.environment, AppConfig.appKey,
                AppConfig.deviceId, pinCode!!,
                null,
            )
            viewModel.viewModelScope.launch(block = task)

            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_pin"
            params["target"] = "auth_send"
            tracker.eventSender.send("_rpc_click", params)
        }
    }

    fun showErrorDialog(
        title: String?,
        message: String?,
        action: String?,
        tag: String?,
    ) {
        // Added without a container view. The tag distinguishes each kind of error dialog in the
        // fragment manager.
        val transaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment = SmsAuthDialogFragment()
        val arguments = Bundle()
        arguments.putString("title", title)
        arguments.putString("message", message)
        arguments.putString("action", action)
        fragment.arguments = arguments
        transaction.add(fragment, tag).j()
    }

    private fun onNetworkUnavailable(isNetworkAvailable: Boolean) {
        if (!isNetworkAvailable) {
            LoginDialogHelper.show(this)
        }
    }

    private fun onAuthComplete(authCompleted: Boolean) {
        if (authCompleted) {
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE,
            ) as InputMethodManager?
            currentFocus?.let { view ->
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }
            showAuthContent()
            // The close button is hidden on the complete page, which matches onCloseClicked having
            // no action for page 2.
            closeButton.visibility = View.INVISIBLE
            tabLayout.tabAt(2).a()
            viewPager.currentItem = 2
            // setPackage limits delivery to receivers in this app's own package.
            authCompleteIntent.setPackage(applicationContext.packageName)
            applicationContext.sendBroadcast(authCompleteIntent)
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_complete"
            tracker.eventSender.send("_rpc_pv", params)
        }
    }

    /**
     * A single shared intent. The AUTHENTICATED extra added by putAuthenticatedExtra stays on it
     * for every later send. Reaching completion and then finishWithSuccess sends it twice.
     */
    private val authCompleteIntent = Intent("rakuten.intent.action.AUTHENTICATION_COMPLETE")

    private fun onFinishRequested(shouldFinish: Boolean) {
        if (shouldFinish) {
            finishWithSuccess()
        }
    }

    fun finishWithSuccess() {
        AuthLockHelper.setLocked(this, false)
        authCompleteIntent.setPackage(applicationContext.packageName)
        applicationContext.sendBroadcast(authCompleteIntent)
        setResult(RESULT_OK)
        finish()
    }

    private fun putAuthenticatedExtra(authenticated: Boolean) {
        if (authenticated) {
            authCompleteIntent.putExtra(
                "rakuten.intent.extra.AUTHENTICATED",
                true,
            )
        }
    }

    /**
     * status selects the tracked page: 2 for phone, 3 for PIN, anything else "unknown".
     */
    private fun showAuthOffError(status: Int) {
        showAuthOffDialog()
        val params = HashMap<String, String>()
        params["pgn"] = authScreenFor(status)
        params["error_code"] = "authentication_off"
        tracker.eventSender.send("_rpc_auth_error", params)
    }

    fun showAuthOffDialog() {
        val builder = AlertDialog.Builder(this, R.style.RPCSDKSMSAuthTheme_Dialog_Alert)
        builder.s(null).h(R.string.rpcsdk_sms_auth_error_authentication_off_message)
            .o(R.string.rpcsdk_sms_auth_option_ok) { dialog, which -> onAuthOffConfirmed(dialog, which) }
        builder.v()
    }

    /**
     * Authentication being off ends the flow as a success (RESULT_OK), not as an error.
     */
    private fun onAuthOffConfirmed(dialog: DialogInterface, which: Int) {
        finishWithSuccess()
        dialog.dismiss()
    }

    private fun showInvalidPhoneError(state: Boolean) {
        if (state) {
            showErrorDialog(
                getString(R.string.rpcsdk_sms_auth_error_phone_number_title),
                getString(R.string.rpcsdk_sms_auth_error_phone_number_message),
                getString(R.string.rpcsdk_sms_auth_option_ok),
                "ErrorPhoneNumberDialog",
            )
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_phone"
            params["error_code"] = "invalid_phone_number"
            tracker.eventSender.send("_rpc_auth_error", params)
        }
    }

    private fun showInvalidPinError(state: Boolean) {
        if (state) {
            showErrorDialog(
                getString(R.string.rpcsdk_sms_auth_error_pin_code_title),
                getString(R.string.rpcsdk_sms_auth_error_pin_code_message),
                getString(R.string.rpcsdk_sms_auth_option_ok),
                "ErrorPinCodeDialog",
            )
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_pin"
            params["error_code"] = "invalid_pin_code"
            tracker.eventSender.send("_rpc_auth_error", params)
        }
    }

    private fun showPreviousRequestOngoingError(status: Int) {
        showPreviousRequestDialog()
        val params = HashMap<String, String>()
        params["pgn"] = authScreenFor(status)
        params["error_code"] = "previous_request_ongoing"
        tracker.eventSender.send("_rpc_auth_error", params)
    }

    fun showPreviousRequestDialog() {
        val builder = AlertDialog.Builder(this, R.style.RPCSDKSMSAuthTheme_Dialog_Alert)
        builder.s(null).h(R.string.rpcsdk_sms_auth_error_previous_request_ongoing)
            .j(R.string.rpcsdk_sms_auth_option_close, null)
            .o(R.string.rpcsdk_sms_auth_option_next) { dialog, which -> onPreviousRequestNext(dialog, which) }
        builder.v()
    }

    /**
     * Same effect as showPinTab(true): moves to the PIN step and clears its old error text before
     * dismissing.
     */
    private fun onPreviousRequestNext(dialog: DialogInterface, which: Int) {
        showAuthContent()
        (pagerAdapter.fragments[1] as PinCodeFragment).errorText?.text = ""
        tabLayout.tabAt(1).a()
        viewPager.currentItem = 1
        dialog.dismiss()
    }

    // Page name for tracking: 2 = phone number step, 3 = PIN code step
    private fun authScreenFor(status: Int): String = when (status) {
        2 -> "rpc_auth_phone"
        3 -> "rpc_auth_pin"
        else -> "unknown"
    }

    /**
     * Timeouts are always tracked against the PIN page, whichever step was active.
     */
    private fun showSessionTimeoutError(state: Boolean) {
        if (state) {
            showTimeoutDialog()
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_pin"
            params["error_code"] = "session_timeout"
            tracker.eventSender.send("_rpc_auth_error", params)
        }
    }

    fun showTimeoutDialog() {
        val builder = AlertDialog.Builder(this, R.style.RPCSDKSMSAuthTheme_Dialog_Alert)
        builder.s(null).i(getString(R.string.rpcsdk_sms_auth_error_authentication_timeout))
            .p(getString(R.string.rpcsdk_sms_auth_option_ok)) { dialog, which -> onTimeoutConfirmed(dialog, which) }
        builder.v()
    }

    private fun onTimeoutConfirmed(dialog: DialogInterface, which: Int) {
        showPhoneTab()
        dialog.dismiss()
    }

    /**
     * Page 0 is tracked as the phone step (2) and page 1 as the PIN step (3).
     */
    private fun onCloseClicked(view: View) {
        when (viewPager.currentItem) {
            0 -> {
                closeWithTracking(2)
            }

            1 -> {
                closeWithTracking(3)
            }
        }
    }

    fun closeWithTracking(step: Int) {
        // finish() only schedules the close, so the tracker can still be used after it.
        finish()
        val params = HashMap<String, String>()
        params["pgn"] = authScreenFor(step)
        params["target"] = "auth_close"
        tracker.eventSender.send("_rpc_click", params)
    }

    private fun onAuthenticatedAfterPhone(authenticated: Boolean) {
        if (authenticated) {
            showAuthenticatedAfterPhoneDialog()
        }
    }

    fun showAuthenticatedAfterPhoneDialog() {
        val builder = AlertDialog.Builder(this, R.style.RPCSDKSMSAuthTheme_Dialog_Alert)
        builder.s(null).h(R.string.rpcsdk_sms_auth_error_authenticated_after_phone_input)
            .o(R.string.rpcsdk_sms_auth_option_ok) { dialog, which ->
                onAuthenticatedAfterPhoneConfirmed(dialog, which)
            }
        builder.v()
    }

    /**
     * An already authenticated user also ends the flow as a success.
     */
    private fun onAuthenticatedAfterPhoneConfirmed(dialog: DialogInterface, which: Int) {
        finishWithSuccess()
        dialog.dismiss()
    }

    fun showNetworkDownError(code: Int) {
        showErrorDialog(
            null,
            getString(R.string.rpcsdk_sms_auth_error_network_down),
            action = getString(R.string.rpcsdk_sms_auth_option_ok),
            tag = "ErrorNoNetworkDialog",
        )
    }

    fun showMaintenanceError(code: Int) {
        showErrorDialog(
            getString(R.string.rpcsdk_sms_auth_error_maintenance_title),
            getString(R.string.rpcsdk_sms_auth_error_maintenance_message),
            getString(R.string.rpcsdk_sms_auth_option_ok),
            "ErrorMaintenanceDialog",
        )
    }

    fun showApiErrorDialog(code: Int) {
        showErrorDialog(
            null,
            getString(R.string.rpcsdk_sms_auth_error_api_other_errors),
            getString(R.string.rpcsdk_sms_auth_option_ok),
            "ErrorDefaultDialog",
        )
    }

    fun showApiOtherError(code: Int) {
        showErrorDialog(
            null,
            getString(R.string.rpcsdk_sms_auth_error_api_other_errors),
            getString(R.string.rpcsdk_sms_auth_option_ok),
            "ErrorDefaultDialog",
        )
    }

    /**
     * Only the most recent progress dialog is kept. Each true call needs a false before the next
     * true, or the earlier dialog can no longer be dismissed.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialog = ProgressDialog.show(
                this,
                null,
                getString(R.string.rpcsdk_sms_auth_loading),
                true,
            )
        } else progressDialog?.dismiss()
    }

    /**
     * Clears the static references held by LoginDialogHelper so they do not keep this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoginDialogHelper.dialog = null
        LoginDialogHelper.activity = null
    }

    override fun onPause() {
        super.onPause()
        if (connectivityReceiver != null) {
            applicationContext.unregisterReceiver(connectivityReceiver)
            connectivityReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context only while resumed, and unregistered from that
        // same context in onPause. The null check prevents double registration.
        // CONNECTIVITY_CHANGE has to be registered at runtime like this, because manifest-declared
        // receivers no longer receive it on current Android.
        if (connectivityReceiver == null) {
            connectivityReceiver = ConnectivityReceiver(this)
            applicationContext
                .registerReceiver(
                    connectivityReceiver,
                    IntentFilter(
                        "android.net.conn.CONNECTIVITY_CHANGE",
                    ),
                )
        }
    }

    /**
     * Resets the step to 1 and initializes the view model with the current app configuration.
     */
    fun startAuthentication() {
        viewModel.currentStep = 1
        viewModel.initialize(
            applicationContext,
            AppConfig.appId,
            AppConfig.environment,
            AppConfig.appKey,
            AppConfig.deviceId,
        )
    }

    /**
     * Runs on every stop, so the stored state reflects the authenticated flag at that moment.
     * observeCheckResult must have set authResult first, or the non-null assertion throws.
     */
    override fun onStop() {
        super.onStop()
        saveAuthState(authResult!!, requestType)
    }

    override fun setAuthenticated(status: Boolean) {
        authenticated = status
    }
}
