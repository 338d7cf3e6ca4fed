/*
 * Runs a three-step SMS verification screen, with phone number entry, code entry and a completion
 * page, shown in a tabbed pager; a separate container replaces the pager for lock screens. At
 * creation it reads a first check result from the launching intent and hands it to
 * SmsAuthViewModel. From then on it reacts to many LiveData streams from that view model, each
 * routed to one handler that switches pages, shows a dialog, starts a network task or finishes the
 * activity. Phone and code input come back through the view model's request streams, which launch
 * coroutine tasks whose results arrive as further stream events. Retry streams rerun a request on
 * value 2 and show the login dialog on value 3. The last check result and request type are written
 * to shared preferences, marked as a system error unless the partner is logged in and
 * setAuthenticated(true) has been received.
 */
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
import jp.co.valvilio.point.view.sms.RequestSmsAuthCodeCoroutine
import jp.co.valvilio.point.view.sms.RequestSmsAuthCodeLauncher
import jp.co.valvilio.point.view.sms.CheckSmsAuthLauncher
import jp.co.valvilio.point.view.sms.SmsAuthViewModel
import jp.co.valvilio.point.view.sms.VerifySmsAuthCodeCoroutine
import jp.co.valvilio.point.view.sms.VerifySmsAuthCodeLauncher
import jp.co.valvilio.point.view.sms.tokenInitLauncher
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointViewModelFactory
import jp.co.valvilio.pointpartner.partnersdk.utility.ConnectivityReceiver
import jp.co.valvilio.pointpartner.partnersdk.utility.SessionListener
import jp.co.valvilio.pointpartner.sms_auth.tracker.SmsAuthTracker
import jp.co.valvilio.pointpartner.sms_auth.view.AuditLockedFragment
import jp.co.valvilio.pointpartner.sms_auth.view.AuthInputCallback
import jp.co.valvilio.pointpartner.sms_auth.view.CompletedFragment
import jp.co.valvilio.pointpartner.sms_auth.view.CompletedListener
import jp.co.valvilio.pointpartner.sms_auth.view.PhoneNumberFragment
import jp.co.valvilio.pointpartner.sms_auth.view.PhoneNumberListener
import jp.co.valvilio.pointpartner.sms_auth.view.PinFragment
import jp.co.valvilio.pointpartner.sms_auth.view.PinInputListener
import jp.co.valvilio.pointpartner.sms_auth.view.UserLockedFragment
import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthTabLayout
import jp.co.valvilio.pointpartner.sms_auth.widget.SmsAuthViewPager
import kotlinx.coroutines.launch

/**
 * Implements the step fragments' listener interfaces and SessionListener. Its public methods, such
 * as showPhoneTab, sanitizePhoneNumber and startAuthentication, are not called anywhere in this
 * class.
 */
class SmsAuthActivity :
    AppCompatActivity(),
    PhoneNumberListener,
    PinInputListener,
    CompletedListener,
    AuthInputCallback,
    SessionListener {

    /**
     * The page index equals the step: 0 is phone number, 1 is code entry and 2 is completion, as
     * set up in onCreate.
     */
    private lateinit var viewPager: SmsAuthViewPager

    private lateinit var pagerAdapter: SmsAuthPagerAdapter

    private lateinit var tabLayout: SmsAuthTabLayout

    private lateinit var errorContainer: FrameLayout

    private lateinit var closeButton: ImageView

    private lateinit var toolbar: Toolbar

    private lateinit var pageTitle: TextView

    /**
     * Holds only the dialog from the latest setLoading(true) call. A second true call before a
     * false one replaces the reference, so only the newer dialog is dismissed.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Set only by observeCheckResult. Until then onStop writes nothing to preferences.
     */
    private var authResult: SmsAuthDto? = null

    /**
     * Stays 0 until resultPageStateView delivers a value and is stored under the "RequestType"
     * key.
     */
    private var requestType: Int = 0

    /**
     * Non-null exactly while registered. onResume and onPause use this to keep registration and
     * unregistration paired.
     */
    private var connectivityReceiver: ConnectivityReceiver? = null

    /**
     * Changed only through setAuthenticated. saveAuthState reads it to decide whether the real
     * result status is stored.
     */
    private var authenticated: Boolean = false

    /**
     * Writes three keys to the private "SMS_AUTH_PREF" file. Both branches store AuthStatus and
     * RequestType, and they differ only in ResultStatus. For example, a SUCCESS result with
     * authenticated false is stored as SYSTEM_ERROR. apply() writes in the background, so the call
     * returns before the disk write ends.
     */
    private fun saveAuthState(
        authResult: SmsAuthDto,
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

    /**
     * Created in initViewModel. Every observer and handler depends on it, so nothing may use it
     * before onCreate reaches that call.
     */
    private lateinit var viewModel: SmsAuthViewModel
    /**
     * Every analytics event goes through tracker.eventSender with a "pgn" page key, plus either an
     * "error_code" or a "target" entry.
     */
    private lateinit var tracker: SmsAuthTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val decorWindow = window

        // Lets content draw behind the system bars. The insets listener below then pads the root
        // so nothing sits under them.
        WindowCompat.setDecorFitsSystemWindows(decorWindow, false)

        setContentView(R.layout.rpcsdk_sms_auth_activity_main)

        // If the root view is missing, the safe call skips the listener and no inset padding is
        // applied.
        findViewById<View>(R.id.activity_root_login_sms_auth_linear_layout)?.let { root ->
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                applyWindowInsets(v, insets)
            }
        }

        // Light status and navigation bar appearance is set only on API 35 and above. On older
        // versions the theme decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val insetsController = WindowCompat.getInsetsController(decorWindow, decorWindow.decorView)

            insetsController.isAppearanceLightStatusBars = true
            insetsController.isAppearanceLightNavigationBars = true
        }
        pagerAdapter = SmsAuthPagerAdapter(supportFragmentManager)

        viewPager = findViewById(R.id.sms_auth_viewpager)

        tabLayout = findViewById(R.id.sms_auth_tabs)

        closeButton = findViewById(R.id.sms_auth_img_close)

        toolbar = findViewById(R.id.sms_auth_toolbar)

        pageTitle = findViewById(R.id.sms_auth_page_title)

        errorContainer = findViewById(R.id.sms_auth_error_fragment_container)

        val phoneNumberFragment = PhoneNumberFragment()

        val authCodeFragment = PinFragment()

        val authCompleteFragment = CompletedFragment()

        // Tab titles come from a string array resource and are read by the adapter, one per page.
        pagerAdapter.titles =
            resources.getStringArray(R.array.rpcsdk_sms_auth_tab_title)

        // This order is relied on elsewhere. Index 0 is cast to PhoneNumberFragment, index 1 to
        // PinFragment, and page indices 0 to 2 select these three steps.
        pagerAdapter.fragments =
            arrayOf(phoneNumberFragment, authCodeFragment, authCompleteFragment)

        pagerAdapter.notifyDataSetChanged()

        viewPager.adapter = pagerAdapter

        // Tabs are built from the pager adapter. TabSelectionListener then receives the pager so
        // that tab taps can drive it.
        tabLayout.setupWithViewPager(viewPager)

        tabLayout.setOnTabSelectedListener(
            TabSelectionListener(this, viewPager),
        )

        // The tracker must exist before any observer handler runs, because most handlers send
        // events through it.
        tracker = AppConfig.createTracker()

        setupListeners()

        // Runs last because its observers call handlers that use the views and the tracker
        // assigned above.
        initViewModel()
    }

    /**
     * Pads the view by the system bar insets. For example, a 24 px top bar and a 48 px bottom bar
     * give top padding 24 and bottom padding 48. Returning CONSUMED stops child views from
     * receiving the same insets again.
     */
    private fun applyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        view.setPadding(
            systemBars.left, systemBars.top,
            systemBars.right, systemBars.bottom,
        )

        return WindowInsetsCompat.CONSUMED
    }

    /**
     * The close button tracks which step was open. The back callback is registered with this
     * activity as lifecycle owner, so it is removed when the activity is destroyed.
     */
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

        // Only the repository argument is non-null. The factory builds SmsAuthViewModel from it.
        val viewModelFactory =
            PointViewModelFactory(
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
        // toString() is parsed as JSON into SmsAuthDto. The step numbers passed to handleAuthResult
        // are 1 here and for a phone result, 2 for a code result and 3 for an auth result.
        viewModel.handleAuthResult(
            Gson().fromJson(
                intent.getSerializableExtra("checkSmsAuthExtra")!!.toString(),
                SmsAuthDto::class.java,
            ),
            1,
        )
        // The check request delivers three streams: success, error and retry step. Observers bound
        // to this activity deliver only while it is at least started.
        viewModel.checkSuccessView.observe(this) {
            handleSmsAuthResponse(it)
        }

        viewModel.checkErrorView.observe(this) {
            showAuthErrorDialog(it)
        }

        viewModel.checkRetryStepView.observe(this) {
            handlePhoneRequestStatus(it)
        }

        // The code request streams mirror the check streams, and a success here is passed on as
        // step 2.
        viewModel.requestCodeSuccessView.observe(this) {
            handleCodeResult(it)
        }

        viewModel.requestCodeErrorView.observe(this) {
            onAuthFailure(it)
        }

        viewModel.requestCodeRetryStepView.observe(this) {
            handlePhoneRequestState(it)
        }

        // The verify-code streams: a success here is passed on as step 3, and errors go to the
        // token error handler.
        viewModel.verifyCodeSuccessView.observe(this) {
            handleAuthResult(it)
        }

        viewModel.verifyCodeErrorView.observe(this) {
            handleAuthFailure(it)
        }

        viewModel.verifyCodeRetryStepView.observe(this) {
            handlePinRequestState(it)
        }

        // Only adds an extra to the shared completion intent. It must arrive before onAuthComplete
        // or finishWithSuccess sends that intent for the extra to be included.
        viewModel.completedView.observe(this) {
            putAuthenticatedExtra(it)
        }

        viewModel.noAuthRequiredView.observe(this) {
            onFinishRequested(it)
        }

        viewModel.authCompleteView.observe(this) {
            onAuthComplete(it)
        }

        // The streams from here on select screens and error dialogs, each holding a flag or a step
        // number used for tracking.
        viewModel.authRequiredView.observe(this) {
            onLockAcknowledged(it)
        }
        viewModel.verificationNeededView.observe(this) {
            showPinTab(it)
        }
        viewModel.auditLockView.observe(this) {
            showAuditLockError(it)
        }
        viewModel.smsLockStateView.observe(this) {
            showAuthLockScreen(it)
        }
        viewModel.authOffIntView.observe(this) {
            showAuthOffError(it)
        }

        viewModel.invalidPhoneNumberView.observe(this) {
            showInvalidPhoneError(it)
        }
        viewModel.wrongCodeFlagView.observe(this) {
            showInvalidPinError(it)
        }
        viewModel.pendingIntView.observe(this) {
            showPreviousRequestOngoingError(it)
        }
        viewModel.needAuthCodeView.observe(this) {
            showSessionTimeoutError(it)
        }
        viewModel.authenticatedStepView.observe(this) {
            onAuthenticatedAfterPhone(it)
        }

        viewModel.maintenanceView.observe(this) {
            showMaintenanceError(it)
        }

        viewModel.defaultErrorView.observe(this) {
            showApiOtherError(it)
        }

        viewModel.businessErrorIntView.observe(this) {
            showApiErrorDialog(it)
        }

        viewModel.systemErrorView.observe(this) {
            showNetworkDownError(it)
        }

        // Each result stored here is later written to preferences in onStop and in
        // onAuthResultCode.
        viewModel.resultView.observe(this) {
            observeCheckResult(it)
        }

        // User input arrives through these two streams and starts the network requests.
        viewModel.phoneNumberRequest.observe(this) {
            requestSmsCode(it)
        }

        viewModel.pinCodeRequest.observe(this) { requestPinVerification(it) }

        viewModel.tokenRefreshedView.observe(this) {
            onNetworkUnavailable(it)
        }
    }

    /**
     * Leaves any lock layout, clears the phone step's error text and moves both the tab and the
     * pager to index 0. The safe call skips the clearing if the fragment has no error view yet.
     */
    fun showPhoneTab() {
        showAuthContent()
        (pagerAdapter.fragments[0] as PhoneNumberFragment).errorText?.text = ""
        tabLayout.getTabAt(0).select()
        viewPager.currentItem = 0
    }

    /**
     * Brings back the normal layout after a lock screen and clears the lock flag through
     * AuthLockHelper. The close button's visibility is not changed here.
     */
    private fun showAuthContent() {
        AuthLockHelper.setLocked(this, false)
        errorContainer.visibility = View.GONE
        toolbar.visibility = View.VISIBLE
        pageTitle.visibility = View.VISIBLE
        viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
    }

    /**
     * Error path of the code request. The loading dialog is closed before the view model
     * classifies the error.
     */
    private fun onAuthFailure(authResult: SmsAuthDto?) {
        setLoading(false)
        viewModel.handleErrorResponse(authResult)
    }

    /**
     * Success path of code verification. A null result or a missing status goes to
     * handleTokenError with null. SUCCESS is passed on as step 3, and any other status goes to
     * handleTokenError with the result.
     */
    private fun handleAuthResult(authResult: SmsAuthDto?) {
        setLoading(false)

        if (authResult == null || authResult.resultStatus == null) {
            viewModel.handleTokenError(null)
            return
        }

        if (authResult.resultStatus == "SUCCESS") {
            viewModel.handleAuthResult(authResult, 3)
        } else {
            viewModel.handleTokenError(authResult)
        }
    }

    private fun handleAuthFailure(authResult: SmsAuthDto?) {
        setLoading(false)
        viewModel.handleTokenError(authResult)
    }

    /**
     * True sends a page-view event, hides the keyboard and replaces the pager and tabs with
     * UserLockedFragment, while the toolbar and title stay visible. False does nothing.
     */
    private fun showAuthLockScreen(state: Boolean) {
        if (state) {
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_lock"
            tracker.eventSender.send("_rpc_pv", params)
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

            supportFragmentManager.beginTransaction().replace(
                R.id.sms_auth_error_fragment_container,
                UserLockedFragment(),
            ).commit()
        }
    }

    /**
     * Runs the same steps as showPhoneTab, but for the code page at index 1.
     */
    private fun showPinTab(active: Boolean) {
        if (active) {
            showAuthContent()
            (pagerAdapter.fragments[1] as PinFragment).errorText?.text = ""
            tabLayout.getTabAt(1).select()
            viewPager.currentItem = 1
        }
    }

    /**
     * Like the user lock screen, but the lock flag is set to true, the page title is hidden and
     * the toolbar shows only when AppConfig.isToolbarVisible is true.
     */
    private fun showAuditLockError(active: Boolean) {
        if (active) {
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_audit_lock"
            tracker.eventSender.send("_rpc_pv", params)
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE,
            ) as InputMethodManager?
            if (currentFocus != null && imm != null) {
                // currentFocus was checked just above, so the assertion holds unless focus changes
                // in between.
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            }
            AuthLockHelper.setLocked(this, true)
            tabLayout.visibility = View.GONE
            viewPager.visibility = View.GONE
            toolbar.visibility = if (AppConfig.isToolbarVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            pageTitle.visibility = View.GONE
            errorContainer.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().replace(
                R.id.sms_auth_error_fragment_container,
                AuditLockedFragment(),
            ).commit()
        }
    }

    private fun onLockAcknowledged(active: Boolean) {
        if (active) {
            showPhoneTab()
        }
    }

    /**
     * Retry handler for the code request. Value 2 resends to the stored phoneNumber inside
     * tokenInitLauncher, and phoneNumber!! throws if requestSmsCode never set it. Value 3 closes
     * loading and shows the login dialog, and other values are ignored.
     */
    private fun handlePhoneRequestState(state: Int) {
        when (state) {
            2 -> {
                val task = RequestSmsAuthCodeLauncher(
                    viewModel,
                    this, AppConfig.appId,
                    AppConfig.environment, AppConfig.appKey,
                    AppConfig.deviceId,
                    phoneNumber!!,
                )
                // viewModelScope lives until the view model is cleared, so the task is not
                // cancelled by this activity alone.
                viewModel.viewModelScope.launch {
                    tokenInitLauncher(this@SmsAuthActivity, viewModel) { task.run() }
                }
            }

            3 -> {
                setLoading(false)
                LoginDialogHelper.show(this)
            }
        }
    }

    /**
     * Retry handler for code verification, the same as handlePhoneRequestState but with the stored
     * pinCode.
     */
    private fun handlePinRequestState(state: Int) {
        when (state) {
            2 -> {
                val task = VerifySmsAuthCodeLauncher(
                    viewModel,
                    this, AppConfig.appId,
                    AppConfig.environment, AppConfig.appKey,
                    AppConfig.deviceId, pinCode!!,
                )
                viewModel.viewModelScope.launch {
                    tokenInitLauncher(this@SmsAuthActivity, viewModel) { task.run() }
                }
            }

            3 -> {
                setLoading(false)
                LoginDialogHelper.show(this)
            }
        }
    }

    /**
     * Retry handler for the check request. It passes applicationContext where the other two retry
     * handlers pass the activity. Value 3 shows the login dialog without calling
     * setLoading(false).
     */
    private fun handlePhoneRequestStatus(status: Int) {
        when (status) {
            2 -> {
                val context = applicationContext
                val task = CheckSmsAuthLauncher(
                    viewModel,
                    context, AppConfig.appId,
                    AppConfig.environment,
                    AppConfig.appKey,
                    AppConfig.deviceId,
                )

                viewModel.viewModelScope.launch {
                    tokenInitLauncher(context, viewModel) { task.run() }
                }
            }

            3 -> LoginDialogHelper.show(this)
        }
    }

    /**
     * Digits-only values from the last send, kept so that the retry handlers can resend them.
     */
    private var phoneNumber: String? = null
    private var pinCode: String? = null

    /**
     * Success path of the check request. Only a non-null SUCCESS result is passed on as step 1,
     * and loading is left showing for that case. A null result, a missing status or any other
     * status closes loading and goes to AuthErrorHandler.
     */
    private fun handleSmsAuthResponse(
        authResult: SmsAuthDto?,
    ) {

        if (authResult == null || authResult.resultStatus == null) {
            setLoading(false)
            AuthErrorHandler.handle(this, authResult)
        } else {
            if (authResult.resultStatus == "SUCCESS") {
                viewModel.handleAuthResult(authResult, 1)
            } else {
                setLoading(false)
                AuthErrorHandler.handle(this, authResult)
            }
        }
    }

    fun showAuthErrorDialog(authResult: SmsAuthDto?) {
        setLoading(false)
        AuthErrorHandler.handle(this, authResult)
    }

    /**
     * Stores the result and attaches an observer to resultPageStateView. Each call adds one more
     * observer, bound to this activity, that captures that result.
     */
    private fun observeCheckResult(authResult: SmsAuthDto?) {
        this.authResult = authResult

        viewModel.resultPageStateView.observe(this) {
            onAuthResultCode(authResult, it)
        }
    }

    /**
     * Saves only when both values are non-null. It writes the authResult field at once, in
     * addition to the write in onStop.
     */
    private fun onAuthResultCode(checkResult: SmsAuthDto?, newRequestType: Int?) {
        if (checkResult != null && newRequestType != null) {
            requestType = newRequestType
            saveAuthState(authResult!!, requestType)
        }
    }

    /**
     * Success path of the code request. A null result or a missing status goes to
     * handleErrorResponse with null. SUCCESS is passed on as step 2, and any other status goes to
     * handleErrorResponse with the result.
     */
    private fun handleCodeResult(authResult: SmsAuthDto?) {
        setLoading(false)

        if (authResult == null || authResult.resultStatus == null) {
            viewModel.handleErrorResponse(null)
            return
        }

        if (authResult.resultStatus == "SUCCESS") {
            viewModel.handleAuthResult(authResult, 2)
        } else {
            viewModel.handleErrorResponse(authResult)
        }
    }

    /**
     * Empty input shows the phone error dialog, sends an error event and stops. Otherwise
     * non-digits are stripped, so "090-1234-5678" becomes "09012345678". Input with no digits at
     * all, such as "abc", still sends a request with an empty number.
     */
    private fun requestSmsCode(phoneNumberInput: String) {
        if (phoneNumberInput.isEmpty()) {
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
        phoneNumber = phoneNumberInput.replace("[^0-9]".toRegex(), "").trim()
        // The view model's state is set to 1 before every request started here, in
        // requestPinVerification and in startAuthentication.
        viewModel.state = 1

        val task = RequestSmsAuthCodeCoroutine(
            viewModel, this, AppConfig.appId,
            AppConfig.environment, AppConfig.appKey,
            AppConfig.deviceId, phoneNumber!!,
        )
        viewModel.viewModelScope.launch { task.run() }

        // The click event is sent right after launch, whatever the request's outcome.
        val params = HashMap<String, String>()
        params["pgn"] = "rpc_auth_phone"
        params["target"] = "auth_send"
        tracker.eventSender.send("_rpc_click", params)
    }

    /**
     * Keeps only digits and publishes them only if exactly 11 remain, otherwise an empty string.
     * For example, "090-1234-5678" gives "09012345678", while "03-1234-5678" has 10 digits and
     * gives "".
     */
    fun sanitizePhoneNumber(input: String) {
        val sanitized = buildString {
            for (char in input) {
                if (char.isDigit()) append(char)
            }
        }

        viewModel.sanitizedPhoneNumber.setValue(
            if (sanitized.length == 11) {
                sanitized
            } else {
                ""
            },
        )
    }

    /**
     * Keeps only digits. For example, "12 34" gives "1234" and is published, while "12345" gives
     * "".
     */
    fun sanitizePinCode(input: String) {
        val sanitized = buildString {
            for (char in input) {
                if (char.isDigit()) append(char)
            }
        }

        // Only 4- or 6-digit codes are accepted
        viewModel.sanitizedPinCode.setValue(
            if (sanitized.length == 4 || sanitized.length == 6) {
                sanitized
            } else {
                ""
            },
        )
    }

    /**
     * Mirrors requestSmsCode for the code step. Empty input gives the code error dialog and event,
     * and other input is reduced to digits, stored in pinCode and sent for verification.
     */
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
            pinCode = pinCodeInput.replace("[^0-9]".toRegex(), "").trim()
            viewModel.state = 1

            val task = VerifySmsAuthCodeCoroutine(
                viewModel,
                this, AppConfig.appId,
                AppConfig.environment, AppConfig.appKey,
                AppConfig.deviceId, pinCode!!,
            )
            viewModel.viewModelScope.launch { task.run() }

            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_pin"
            params["target"] = "auth_send"
            tracker.eventSender.send("_rpc_click", params)
        }
    }

    /**
     * Adds SmsAuthDialogFragment under the given tag with title, message and button text as
     * arguments, and null values are stored as given. commit() is used, so this must run before
     * the activity's state is saved.
     */
    fun showErrorDialog(
        title: String?,
        message: String?,
        action: String?,
        tag: String?,
    ) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment = SmsAuthDialogFragment()
        val arguments = Bundle()
        arguments.putString("title", title)
        arguments.putString("message", message)
        arguments.putString("action", action)
        fragment.arguments = arguments
        transaction.add(fragment, tag).commit()
    }

    /**
     * Acts only on false: it closes loading and shows the login dialog. True is ignored.
     */
    private fun onNetworkUnavailable(isNetworkAvailable: Boolean) {
        if (!isNetworkAvailable) {
            setLoading(false)
            LoginDialogHelper.show(this)
        }
    }

    /**
     * Hides the keyboard and shows the completion page at index 2. It makes the close button
     * invisible, which keeps its layout space. It then broadcasts the completion intent to this
     * app's package only and sends a page-view event.
     */
    private fun onAuthComplete(authCompleted: Boolean) {
        if (authCompleted) {
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE,
            ) as InputMethodManager?
            currentFocus?.let { view ->
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }
            showAuthContent()
            closeButton.visibility = View.INVISIBLE
            tabLayout.getTabAt(2).select()
            viewPager.currentItem = 2
            authCompleteIntent.setPackage(applicationContext.packageName)
            applicationContext.sendBroadcast(authCompleteIntent)
            val params = HashMap<String, String>()
            params["pgn"] = "rpc_auth_complete"
            tracker.eventSender.send("_rpc_pv", params)
        }
    }

    /**
     * One shared instance. The extra added by putAuthenticatedExtra stays on it for every later
     * broadcast, and a flow that reaches both onAuthComplete and finishWithSuccess broadcasts it
     * twice.
     */
    private val authCompleteIntent = Intent("rakuten.intent.action.AUTHENTICATION_COMPLETE")

    private fun onFinishRequested(shouldFinish: Boolean) {
        if (shouldFinish) {
            finishWithSuccess()
        }
    }

    /**
     * Clears the lock flag, broadcasts completion within this package and finishes with RESULT_OK.
     * The auth-off and already-authenticated dialogs also end here.
     */
    fun finishWithSuccess() {
        AuthLockHelper.setLocked(this, false)
        authCompleteIntent.setPackage(applicationContext.packageName)
        applicationContext.sendBroadcast(authCompleteIntent)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Only true adds the extra. False never removes one added earlier.
     */
    private fun putAuthenticatedExtra(authenticated: Boolean) {
        if (authenticated) {
            authCompleteIntent.putExtra(
                "rakuten.intent.extra.AUTHENTICATED",
                true,
            )
        }
    }

    /**
     * The status picks the tracked page name through authScreenFor, so 2 tracks the phone step and
     * 3 the code step.
     */
    private fun showAuthOffError(status: Int) {
        showAuthOffDialog()
        val params = HashMap<String, String>()
        params["pgn"] = authScreenFor(status)
        params["error_code"] = "authentication_off"
        tracker.eventSender.send("_rpc_auth_error", params)
    }

    /**
     * The dialog's only button ends the activity through finishWithSuccess.
     */
    fun showAuthOffDialog() {
        val builder = AlertDialog.Builder(this, R.style.RPCSDKSMSAuthTheme_Dialog_Alert)
        builder.setTitle(null).setMessage(R.string.rpcsdk_sms_auth_error_authentication_off_message)
            .setPositiveButton(R.string.rpcsdk_sms_auth_option_ok) { dialog, which -> onAuthOffConfirmed(dialog, which) }
        builder.show()
    }

    private fun onAuthOffConfirmed(dialog: DialogInterface, which: Int) {
        finishWithSuccess()
        dialog.dismiss()
    }

    /**
     * Shows the same dialog and sends the same event as the empty-input case in requestSmsCode.
     */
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

    /**
     * Shows the same dialog and sends the same event as the empty-input case in
     * requestPinVerification.
     */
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

    /**
     * The close button only dismisses, because its listener is null. The next button moves on to
     * the code step.
     */
    fun showPreviousRequestDialog() {
        val builder = AlertDialog.Builder(this, R.style.RPCSDKSMSAuthTheme_Dialog_Alert)
        builder.setTitle(null).setMessage(R.string.rpcsdk_sms_auth_error_previous_request_ongoing)
            .setNegativeButton(R.string.rpcsdk_sms_auth_option_close, null)
            .setPositiveButton(R.string.rpcsdk_sms_auth_option_next) { dialog, which -> onPreviousRequestNext(dialog, which) }
        builder.show()
    }

    /**
     * Repeats showPinTab's steps without checking a flag, then dismisses the dialog.
     */
    private fun onPreviousRequestNext(dialog: DialogInterface, which: Int) {
        showAuthContent()
        (pagerAdapter.fragments[1] as PinFragment).errorText?.text = ""
        tabLayout.getTabAt(1).select()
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
     * The tracked page is always the code step here, whatever step was open.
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
        builder.setTitle(null).setMessage(getString(R.string.rpcsdk_sms_auth_error_authentication_timeout))
            .setPositiveButton(getString(R.string.rpcsdk_sms_auth_option_ok)) { dialog, which -> onTimeoutConfirmed(dialog, which) }
        builder.show()
    }

    /**
     * A timeout restarts the flow from the phone number step.
     */
    private fun onTimeoutConfirmed(dialog: DialogInterface, which: Int) {
        showPhoneTab()
        dialog.dismiss()
    }

    /**
     * Page 0 is tracked as step 2 and page 1 as step 3. On page 2 nothing happens, and after
     * onAuthComplete the button is invisible there.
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

    /**
     * finish() only schedules the close, so the tracking event below is still sent.
     */
    fun closeWithTracking(step: Int) {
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

    /**
     * Confirming ends the activity through finishWithSuccess, as with the auth-off dialog.
     */
    fun showAuthenticatedAfterPhoneDialog() {
        val builder = AlertDialog.Builder(this, R.style.RPCSDKSMSAuthTheme_Dialog_Alert)
        builder.setTitle(null).setMessage(R.string.rpcsdk_sms_auth_error_authenticated_after_phone_input)
            .setPositiveButton(R.string.rpcsdk_sms_auth_option_ok) { dialog, which ->
                onAuthenticatedAfterPhoneConfirmed(dialog, which)
            }
        builder.show()
    }

    private fun onAuthenticatedAfterPhoneConfirmed(dialog: DialogInterface, which: Int) {
        finishWithSuccess()
        dialog.dismiss()
    }

    /**
     * Shows an untitled network error dialog under the tag "ErrorNoNetworkDialog".
     */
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

    /**
     * Shows the same untitled dialog, under the same tag, as showApiOtherError.
     */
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
     * True shows an indeterminate, non-cancelable dialog with the loading text. False dismisses
     * the stored dialog if there is one, and repeated false calls just dismiss it again.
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
     * Dismisses the progress dialog and clears the static references held by LoginDialogHelper so
     * they do not keep this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
        LoginDialogHelper.dialog = null
        LoginDialogHelper.activity = null
    }

    /**
     * Unregisters on applicationContext, the same context used to register in onResume, and clears
     * the field so that onResume registers again.
     */
    override fun onPause() {
        super.onPause()
        if (connectivityReceiver != null) {
            applicationContext.unregisterReceiver(connectivityReceiver)
            connectivityReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The null check prevents a second registration when onResume runs without an onPause in
        // between.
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
     * Sets the view model's state to 1 and asks it to run the check request with the AppConfig
     * app, environment, key and device values.
     */
    fun startAuthentication() {
        viewModel.state = 1
        viewModel.requestAuth(
            applicationContext,
            AppConfig.appId,
            AppConfig.environment,
            AppConfig.appKey,
            AppConfig.deviceId,
        )
    }

    /**
     * Runs on every stop, so the stored state reflects the authenticated flag at that moment.
     * Nothing is stored until observeCheckResult has set authResult.
     */
    override fun onStop() {
        super.onStop()
        authResult?.let { saveAuthState(it, requestType) }
    }

    /**
     * The only write to authenticated. It affects the next saveAuthState call, in onStop or in
     * onAuthResultCode.
     */
    override fun setAuthenticated(status: Boolean) {
        authenticated = status
    }
}
