/*
 * Shows the user's barcode card and keeps it current, by starting either a device compatibility
 * check or a direct barcode fetch on resume or when the refresh button is tapped. A compatibility
 * result comes back through onCompatibilityLoaded and leads to refreshCompatibility, which fetches
 * barcode info. The view model then feeds states, retry steps, beginner-limit levels and
 * completion back through observers to onBarcodeState, handleErrorCode, handleCompatibility and
 * handleErrorKey. Those methods leave at most one of spinner, card, missing or blacklisted
 * visible, and keep at most one alert in the shared dialog field. A main-thread timer re-fetches
 * once the barcode's renewAfter time passes, and the activity-scoped barcodeResult is completed
 * with the first outcome only.
 */
package jp.co.valvilio.point.view.barcode

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import jp.co.valvilio.point.data.repository.BarcodeRepositoryImpl
import jp.co.valvilio.point.data.repository.BeginnerLimitRepositoryImpl
import jp.co.valvilio.point.data.repository.CompatibilityRepositoryImpl
import jp.co.valvilio.point.data.repository.PointRepositoryImpl
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.model.beginnerlimit.Level1
import jp.co.valvilio.point.model.beginnerlimit.Level2
import jp.co.valvilio.point.model.compatibility.AppDetails
import jp.co.valvilio.point.model.compatibility.CompatibilityInfo
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.ApiConstants
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.point.view.compatibility.CompatibilityListener
import jp.co.valvilio.point.view.dialog.DialogHelper
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointViewModelFactory
import jp.co.valvilio.pointpartner.partnersdk.utility.ConnectivityListener
import jp.co.valvilio.pointpartner.partnersdk.utility.ConnectivityReceiver
import jp.co.valvilio.pointpartner.partnersdk.web.RPCWebViewActivity
import java.util.Objects

/**
 * Barcode Item Fragment
 */
class BarcodeFragment : Fragment(), View.OnClickListener, CompatibilityListener, ConnectivityListener {
    /**
     * Card that renders the barcode number, the points-not-usable warning and the beginner-limit
     * banner; driven by refreshBarcodeView and the level observers.
     */
    lateinit var cardLayout: RPCPointCardLayout
    lateinit var spinnerView: View
    lateinit var missingView: View
    lateinit var blacklistedView: View

    lateinit var viewModel: BarcodeInfoViewModel
    lateinit var activityViewModel: BarcodeCheckViewModel
    lateinit var preference : RPCPreferenceUtilsImpl

    /**
     * Single alert slot: every method that shows an AlertDialog dismisses the one held here first,
     * so alerts replace each other instead of stacking.
     */
    var dialog: AlertDialog? = null
    /**
     * Set when the user taps refresh; onBarcodeReady consumes it to notify the host once and then
     * clears it.
     */
    var refreshRequested = false
    var listener: BarcodeActivityListener? = null
    var connectivityReceiver: ConnectivityReceiver? = null
    /**
     * Holds the last network availability reported by the connectivity receiver, not the
     * fragment's resume state; it stays false until the first callback.
     */
    var resumed = false
    /**
     * Marks a renewal that ran while the network was down, so onConnectionChanged repeats it when
     * the network returns.
     */
    var pendingRefresh = false
    /**
     * Last info passed to handleCompatibility; its blacklisted branch reads the message from here.
     */
    var compatibilityInfo : CompatibilityInfo? = null
    /**
     * After showLevel1Limit or showLevel2Limit, at most one of level1Info and level2Info is
     * non-null.
     */
    var level1Info: Level1? = null
    var level2Info: Level2? = null

    //Beginner Limit
    var primaryDialog : Dialog? = null
    /**
     * Built lazily on the first showSecondaryDialog call and reused after that.
     */
    var secondaryDialog : Dialog? = null

    /**
     * Bound to the main looper, so renewRunnable runs on the UI thread and can touch views and
     * dialogs.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    val renewRunnable = Runnable { onRenewTimeout() }

    /**
     * Set the first time a level-1 limit is ever shown. While true, a later empty level-1 result
     * keeps the banner; onDestroyView clears it.
     */
    var dontShowAgain: Boolean = false
    /**
     * renewAfter value last scheduled by scheduleRenewal, used to skip rescheduling the same
     * expiry.
     */
    var lastRenewAfter: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host does not implement the listener, so later listener!!
        // calls in onBarcodeReady can rely on it being set.
        listener = if (context is BarcodeActivityListener) {
            context
        } else {
            throw IllegalArgumentException(context.javaClass.name + " does not implement " + BarcodeActivityListener::class.java.name)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Refresh from the missing-barcode view runs the same request as onResume: a
            // compatibility check when one is due, otherwise a plain fetch without token renewal.
            R.id.rpcsdk_btn_barcode_missing_refresh -> {
                if(preference.shouldCheckCompatibility()){
                    val androidId: String = preference.getAndroidId()
                    val appDetails = AppDetails(ApiConstants.APP_ID, ApiConstants.APP_NAME, 0, androidId, "3.1.0")
                    val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

                    viewModel.checkCompatibility(telephonyManager, windowManager, appDetails, this@BarcodeFragment, preference)
                }
                else{ refreshCompatibility(false) }
                // Consumed by onBarcodeReady once a successful barcode result is handled, which
                // tells the host the barcode was refreshed.
                refreshRequested = true
            }
        }
    }

    /**
     * setUpViewModel runs here, before onViewCreated sets preference; the observers it registers
     * are tied to viewLifecycleOwner and so deliver only once the view is started, after
     * preference exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rpcsdk_fragment_barcode, container, false)
        cardLayout = view.findViewById(R.id.barcode_card)
        cardLayout.setPresenter(BarcodeController(this))
        spinnerView = view.findViewById(R.id.barcode_spinner)
        missingView = view.findViewById(R.id.barcode_missing)
        view.findViewById<View>(R.id.rpcsdk_btn_barcode_missing_refresh).setOnClickListener(this)
        blacklistedView = view.findViewById(R.id.barcode_blacklisted)
        setUpViewModel()
        // The primary beginner-limit dialog is built up front because showLevel1Limit uses it with
        // !!.
        createPrimaryDialog(requireContext());
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dontShowAgain = false
        // The dialogs go with the view, so none outlives its activity's window.
        dialog?.dismiss()
        primaryDialog?.dismiss()
        secondaryDialog?.dismiss()
    }

    /**
     * Runs on every resume. A due compatibility check reports back through onCompatibilityLoaded;
     * otherwise barcode info is fetched directly with refreshToken false.
     */
    override fun onResume() {
        super.onResume()
        if(preference.shouldCheckCompatibility()){
            val androidId: String = preference.getAndroidId()
            val appDetails = AppDetails(ApiConstants.APP_ID, ApiConstants.APP_NAME, 0, androidId, "3.1.0")
            val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

            viewModel.checkCompatibility(telephonyManager, windowManager, appDetails , this@BarcodeFragment, preference)
        }
        else{ refreshCompatibility(false) }
    }

    override fun onStart() {
        super.onStart()
        // The null check keeps the receiver from being registered twice; onStop unregisters it and
        // clears the field.
        if (connectivityReceiver == null) {
            connectivityReceiver = ConnectivityReceiver(this)
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            context?.registerReceiver(connectivityReceiver, intentFilter)
        }
        // With no cached barcode there is no expiry to time, so only the receiver is set up.
        val barcodeInfo = viewModel.barcodeInfoFlow.value ?: return

        val renewAfter = barcodeInfo.renewAfter ?: ""
        // Milliseconds until the cached barcode must be renewed. For example, a renewAfter 30
        // seconds ahead gives about 30000 and posts the runnable for then; a time already passed
        // gives a value of zero or less and renews at once.
        val delta = BarcodeInfoViewModel.parseDateToMillis(renewAfter) - System.currentTimeMillis()
        if (delta <= 0) {
            onRenewTimeout()
        } else {
            handler.postDelayed(renewRunnable, delta)
        }
    }

    override fun onStop() {
        super.onStop()
        connectivityReceiver?.let {
            context?.unregisterReceiver(it)
            connectivityReceiver = null
        }
        // A null token removes every pending callback, including renewRunnable, so no renewal
        // fires while stopped; onStart schedules it again.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here and read by onResume, onClick and every observer callback, all of which run
        // after this point.
        preference = RPCPreferenceUtilsImpl(requireContext())
    }

    override fun onCompatibilityLoaded(compatibilityInfo: CompatibilityInfo?) {
        // Re-arms the gray-device alert, so handleCompatibility's compatibility-2 branch can show
        // it once for this check.
        preference.setShowGrayDeviceDialog(true)
        if (compatibilityInfo != null) {
            val barcodeInfo = viewModel.barcodeInfoFlow.value
            if (barcodeInfo != null) {
                // The cached info must have a renewAfter here. If it lies one minute in the past,
                // the difference is about -60000, the value is true, and the fetch renews the
                // token; a future time fetches without renewal.
                val isExpiredRenewAfter = BarcodeInfoViewModel.parseDateToMillis(barcodeInfo.renewAfter!!) - System.currentTimeMillis() <= 0
                refreshCompatibility(isExpiredRenewAfter)
            } else refreshCompatibility(false)
            viewModel.loadBarcodeInfo()
        } else {
            // A null result takes the no-network path: alert, state reset and missing view.
            handleCompatibility(compatibilityInfo)
        }
    }

    override fun onConnectionChanged(isNetworkAvailable: Boolean) {
        // Network availability is recorded first, so a renewal that runs while offline can mark
        // itself pending.
        resumed = isNetworkAvailable
        if (resumed && pendingRefresh) {
            pendingRefresh = false
            onRenewTimeout()
        }
    }

    /**
     * All repositories share one AppDatabase instance and one KeystoreManager. The barcode view
     * model is scoped to this fragment, while BarcodeCheckViewModel is scoped to the activity so
     * the host can read barcodeResult.
     */
    fun setUpViewModel() {
        val db = AppDatabase.getInstance(requireContext().applicationContext)
        val keystoreManager = KeystoreManager(requireContext().applicationContext)
        val barcodeRepository = BarcodeRepositoryImpl(db.barcodeInfoDao())
        val compatibilityRepository = CompatibilityRepositoryImpl(db.compatibilityDao())
        val beginnerLimitRepository = BeginnerLimitRepositoryImpl(db.beginnerLimitDao())
        val pointRepository = PointRepositoryImpl(db, keystoreManager)

        val viewModelFactory = PointViewModelFactory(
            BarcodeInfoViewModel::class.java, pointRepository, barcodeRepository,
            compatibilityRepository, beginnerLimitRepository, null, keystoreManager
        )
        viewModel = ViewModelProvider(this, viewModelFactory)[BarcodeInfoViewModel::class.java]

        viewModel.barcodeStateView.observe(viewLifecycleOwner) { onBarcodeState(it) }
        viewModel.retryStepView.observe(viewLifecycleOwner) { onStatusChanged(it) }
        viewModel.level1ResultView.observe(viewLifecycleOwner) { showLevel1Limit(it) }
        viewModel.level2ResultView.observe(viewLifecycleOwner) { showLevel2Limit(it) }
        viewModel.notifyResult.observe(viewLifecycleOwner) { onCompleted(it)}

        activityViewModel = ViewModelProvider(requireActivity())[BarcodeCheckViewModel::class.java]
    }

    fun onBarcodeState(state: BarcodeState) {
        // Every view is hidden first, so each state leaves at most the views its branch turns back
        // on.
        spinnerView.visibility = View.GONE
        missingView.visibility = View.GONE
        cardLayout.visibility = View.GONE
        blacklistedView.visibility = View.GONE

        when (state) {
            is LoadingState -> spinnerView.visibility = View.VISIBLE
            is ErrorState -> {
                // barcodeResult is completed only once: the first of ErrorResult,
                // BeginnerCheckResult, RetryExhaustedResult or CompletedResult wins, and the
                // isCompleted check skips the rest.
                activityViewModel.barcodeResult?.apply {
                    if (!isCompleted) complete(ErrorResult)
                }
                // The HTTP error code comes from a separate event stream, posted before this state;
                // it is read once, with this ErrorState, so the 400 branch reads its response.
                handleErrorCode(state, viewModel.httpErrorCodeEventView.value)
            }
            is CompatibilityResult -> {
                val barcodeResponse = state.barcodeResponse
                if(state.notifyCompletion){
                    activityViewModel.barcodeResult?.apply {
                        if (!isCompleted) complete(BeginnerCheckResult)
                    }
                }
                // compatibilityInfo must be non-null in this state. Compatibility 1, which
                // handleCompatibility treats as blacklisted, goes straight to
                // handleCompatibilityResult whatever the barcode response says.
                when (state.compatibilityInfo!!.compatibility) {
                    1 -> handleCompatibilityResult(state)
                    else -> {
                        when(barcodeResponse?.resultStatus == "SUCCESS"){
                            true -> { handleCompatibilityResult(state) }
                            else -> {
                                if (barcodeResponse != null) {
                                    // Only a MAINTENANCE status whose first detail is
                                    // API_MAINTENANCE counts as maintenance; a response with any
                                    // other failure gets the no-network alert.
                                    when(Objects.equals(barcodeResponse.resultStatus, "MAINTENANCE") &&
                                            Objects.equals(barcodeResponse.resultDetail[0], "API_MAINTENANCE")){
                                        true -> {
                                            when{
                                                (viewModel.barcodeInfoFlow.value == null) -> {
                                                    showAlert(
                                                        getString(R.string.rpcsdk_barcode_dialog_maintenance_title),
                                                        getString(R.string.rpcsdk_barcode_dialog_maintenance_message))
                                                    missingView.visibility = View.VISIBLE
                                                }
                                                else -> {
                                                    handleCompatibilityResult(state)
                                                    scheduleRenewal()
                                                }
                                            }
                                        }
                                        else -> {
                                            missingView.visibility = View.VISIBLE
                                            showAlert(null, getString(R.string.rpcsdk_barcode_dialog_no_network_error))
                                        }
                                    }
                                } else {
                                    missingView.visibility = View.VISIBLE
                                    showAlert(null, getString(R.string.rpcsdk_barcode_dialog_no_network_error))
                                }
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Any completion result marks the activity-level outcome as completed, unless an earlier
     * outcome already did.
     */
    fun onCompleted(result: List<Any>?) {
        activityViewModel.barcodeResult?.apply {
            if (!isCompleted) activityViewModel.barcodeResult?.complete(CompletedResult)
        }
    }

    /**
     * Maps an HTTP error code to an alert, then shows the cached card if one exists or the missing
     * view if not. A null code falls to the system-error branch.
     */
    fun handleErrorCode(state: BarcodeState, errorCode: Int?) {
        when (errorCode) {
            -201 -> showAlert(
                null, getString(R.string.rpcsdk_barcode_dialog_no_network_error)
            )
            400 -> {
                // Only the 400 branch casts to ErrorState; onBarcodeState passes an ErrorState on
                // every call here.
                val barcodeResponse = (state as ErrorState).barcodeResponse
                when (barcodeResponse?.resultStatus == "BUSINESS_ERROR"){
                    true -> {
                        when (val key = barcodeResponse!!.resultDetail[0]) {
                            "PERSONA_NON_GRATA" -> {
                                missingView.visibility = View.VISIBLE
                                handleErrorKey(key)
                                // Returning here skips the final card-or-missing step, so the card
                                // stays hidden for a banned user even if a barcode is cached.
                                return
                            }
                            "INVALID_CLIENT" -> {
                                // For INVALID_CLIENT the cached barcode, if any, is redrawn before
                                // the system-error alert.
                                when (viewModel.barcodeInfoFlow.value != null){
                                    true -> { refreshBarcodeView() }
                                    else -> {}
                                }
                                showAlert(null, getString(R.string.rpcsdk_barcode_dialog_system_error))
                            }
                            else -> { showAlert(null, getString(R.string.rpcsdk_barcode_dialog_system_error)) }
                        }
                    }
                    else -> { showAlert(null, getString(R.string.rpcsdk_barcode_dialog_system_error)) }
                }
            }
            500 -> {
                dialog?.dismiss()
                // The 500 and 503 dialogs cannot be cancelled; only their close button dismisses
                // them.
                val builder = AlertDialog.Builder(requireContext(), R.style.RPCSDKTheme_Dialog_Alert)
                    .setTitle(R.string.system_error_title)
                    .setMessage(R.string.system_error_body)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.rpcsdk_option_close), null)
                dialog = builder.show()
            }
            503 -> {
                dialog?.dismiss()
                val builder = AlertDialog.Builder(requireContext(), R.style.RPCSDKTheme_Dialog_Alert)
                    .setTitle(R.string.rpcsdk_barcode_dialog_maintenance_title)
                    .setMessage(R.string.rpcsdk_barcode_dialog_maintenance_message)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.rpcsdk_option_close), null)
                dialog = builder.show()
            }
            else -> showAlert(null, getString(R.string.rpcsdk_barcode_dialog_system_error))
        }

        when(viewModel.barcodeInfoFlow.value != null){
            true -> { cardLayout.visibility = View.VISIBLE }
            false -> { missingView.visibility = View.VISIBLE }
        }
    }

    /**
     * Retry step 2 fetches again with a token refresh. Step 3 ends retries: the SDK is disabled, a
     * force-update dialog is shown, and a waiting caller gets RetryExhaustedResult. Any other step
     * does nothing.
     */
    fun onStatusChanged(retryStep: Int?) {
        // The context is read once here, so a detach during the step-3 handling does not change
        // the awaiting-result check below.
        val context = context
        when (retryStep) {
            2 -> {
                refreshCompatibility(true)
            }
            else -> {
                when(retryStep == 3 && activity != null) {
                    true -> {
                        spinnerView.visibility = View.GONE
                        val preference = RPCPreferenceUtilsImpl(requireContext().applicationContext)
                        preference.setEnabled(false)
                        if (activity != null) {
                            DialogHelper.showForceUpdateDialog(activity)
                        }
                    }
                    false -> {}
                }

                when(context != null && RPCPreferenceUtilsImpl(context.applicationContext).isAwaitingResult() && retryStep == 3){
                    true -> {
                        activityViewModel.barcodeResult?.apply {
                            if (!isCompleted) complete(RetryExhaustedResult)
                        }
                    }
                    false -> {}
                }
            }
        }
    }

    /**
     * handleCompatibility runs first so the stored info, alerts and blacklisted view are set
     * before the barcode response is read.
     */
    fun handleCompatibilityResult(result: CompatibilityResult) {
        val info = result.compatibilityInfo
        handleCompatibility(info)

        // The barcode response is applied only for devices that are not blacklisted.
        if (info != null && info.compatibility != 1) {
            val barcodeResponse = result.barcodeResponse
            if (barcodeResponse == null || barcodeResponse.resultStatus == null) {
                // A missing response or status falls into handleErrorKey's default branch, which
                // resets state and shows the system-error alert.
                handleErrorKey(null)
            } else {
                if (Objects.equals(barcodeResponse.resultStatus, "SUCCESS")) {
                    onBarcodeReady()
                } else {
                    handleErrorKey(barcodeResponse.resultDetail[0])
                }
            }
            refreshBarcodeView()
        }

        // The card is shown when info is null or the check returned SUCCESS or INPUT_ERROR; other
        // statuses leave it to the branches above.
        if (info == null || info.apiStatus == "SUCCESS" || info.apiStatus == "INPUT_ERROR") {
            cardLayout.visibility = View.VISIBLE
        }
    }

    fun handleCompatibility(info: CompatibilityInfo?) {
        compatibilityInfo = info
        when {
            info == null -> {
                showAlert(null, getString(R.string.rpcsdk_barcode_dialog_no_network_error))
                viewModel.resetState()
                cardLayout.visibility = View.GONE
                missingView.visibility = View.VISIBLE
                spinnerView.visibility = View.GONE
            }
            else -> {
                when (info.apiStatus) {
                    "MAINTENANCE" -> {
                        viewModel.resetState()
                        val builder = AlertDialog.Builder(requireContext(), R.style.RPCSDKTheme_Dialog_Alert)
                            .setTitle(R.string.rpcsdk_barcode_dialog_maintenance_title)
                            .setMessage(R.string.rpcsdk_barcode_dialog_maintenance_message)
                            .setCancelable(false)
                            .setNegativeButton(getString(R.string.rpcsdk_option_close), null)
                        dialog?.dismiss()
                        dialog = builder.show()
                        missingView.visibility = View.VISIBLE
                    }
                    "BUSINESS_ERROR" -> {
                        viewModel.resetState()
                        showAlert(null, getString(R.string.rpcsdk_barcode_dialog_no_network_error))
                        missingView.visibility = View.VISIBLE
                    }
                    "SYSTEM_ERROR" -> {
                        viewModel.resetState()
                        missingView.visibility = View.VISIBLE
                        showAlert(null, getString(R.string.rpcsdk_barcode_dialog_system_error))
                    }
                    "SUCCESS" -> {
                        // Recording the check as done lets later resumes and refreshes fetch
                        // directly instead of checking again.
                        preference.markCompatibilityChecked()
                        when(info.compatibility){
                            0 -> {}
                            2 -> {
                                // The gray-device alert shows at most once per compatibility
                                // check; onCompatibilityLoaded re-arms it and this branch disarms
                                // it.
                                when(preference.shouldShowGrayDeviceDialog()){
                                    true -> {
                                        showAlert(
                                            getString(R.string.rpcsdk_barcode_dialog_device_gray_title),
                                            if (TextUtils.isEmpty(info.message)) getString(R.string.rpcsdk_barcode_dialog_device_gray_message)
                                            else info.message
                                        )
                                        preference.setShowGrayDeviceDialog(false)
                                    }
                                    false -> {}
                                }
                            }
                            1 -> {
                                preference.setBlacklisted(true)
                                blacklistedView.visibility = View.VISIBLE
                                // Message selection: an empty message shows the default blacklist
                                // text, a message containing a line separator is shown as plain
                                // text, and any other message is parsed as HTML.
                                val message = compatibilityInfo?.message ?: ""
                                val textView = blacklistedView.findViewById<TextView>(R.id.blacklist_txt)
                                val separator = System.lineSeparator()
                                when{
                                    TextUtils.isEmpty(message) -> { textView.setText(R.string.rpcsdk_barcode_device_black_message) }
                                    message.contains(separator) -> { textView.text = message }
                                    else -> { textView.text = Html.fromHtml(message) }
                                }
                                viewModel.resetState()
                                // Compatibility 1 returns early, so none of the scheduling below
                                // runs for a blacklisted device.
                                return
                            }
                            else -> {
                                // Compatibility values other than 0, 1 or 2 clear the blacklisted
                                // flag, reset state and stop without scheduling.
                                preference.setBlacklisted(false)
                                viewModel.resetState()
                                return
                            }
                        }
                        when{
                            (viewModel.barcodeInfoFlow.value != null) -> {
                                val barcodeInfo = viewModel.barcodeInfoFlow.value
                                when{
                                    (barcodeInfo?.barcodeNumber == null) || (barcodeInfo.barcodeNumber!!.isEmpty()) -> {}
                                    else -> { scheduleRenewal() }
                                }
                            }
                            else -> { refreshCompatibility(false) }
                        }
                        preference.setBlacklisted(false)
                    }
                    "INPUT_ERROR" -> {
                        // shouldCheckCompatibility is read before markCompatibilityChecked below,
                        // so this alert appears only while a check is still due.
                        when(preference.shouldCheckCompatibility()){
                            true -> {
                                showAlert(getString(
                                    R.string.rpcsdk_barcode_dialog_device_gray_title),
                                    getString(R.string.rpcsdk_barcode_dialog_device_gray_message)
                                )
                            }
                            false -> {}
                        }
                        when(viewModel.barcodeInfoFlow.value != null){
                            true -> { cardLayout.visibility = View.VISIBLE }
                            false -> { missingView.visibility = View.VISIBLE }
                        }
                        preference.markCompatibilityChecked()
                    }
                    else -> {
                        showAlert(null, getString(R.string.rpcsdk_barcode_dialog_system_error))
                        missingView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Handles a successful barcode. It schedules renewal, may warn that points are unusable, and
     * notifies the host when the user asked for the refresh.
     */
    fun onBarcodeReady() {
        scheduleRenewal()
        val barcodeInfo = viewModel.barcodeInfoFlow.value
        // The warning shows only for fresh data that is not usable. For example, pointsUsable 0
        // from the network shows it, pointsUsable 1 or null skips it, and any value from cache
        // skips it; no info at all also shows it, subject to the preference.
        if (((barcodeInfo == null) || ((barcodeInfo.pointsUsable != null) &&
                    (barcodeInfo.pointsUsable!!.toInt() != 1))) &&
                (barcodeInfo == null || !barcodeInfo.fromCacheData)) {

            if (preference.shouldShowPointsNotUsableDialog()) { showPointsNotUsableDialog(true) }
        }
        if (refreshRequested) {
            listener!!.onBarcodeRefreshed()
            refreshRequested = false
        }
    }

    /**
     * Renewal entry point for both the timer and onStart. While offline it marks the refresh
     * pending so a reconnect repeats it. It fetches with token refresh unless a compatibility
     * check is due.
     */
    fun onRenewTimeout() {
        when(resumed){ true -> {} false -> pendingRefresh = true }
        when(preference.shouldCheckCompatibility()){
            true -> {}
            false -> { refreshCompatibility(true) }
        }
    }

    /**
     * Maps a result-detail key to an alert. The clock, ban and default branches reset view-model
     * state; maintenance keeps it, and shows the cached barcode through onBarcodeReady when one
     * exists.
     */
    fun handleErrorKey(key: String?) {
        when {
            "CLIENT_CLOCK" == key -> {
                viewModel.resetState()
                showAlert(null, getString(R.string.rpcsdk_barcode_dialog_clock_error))
            }
            "PERSONA_NON_GRATA" == key -> {
                viewModel.resetState()
                showPersonaNonGrata()
            }
            "API_MAINTENANCE" == key -> {
                showAlert(
                    getString(R.string.rpcsdk_barcode_dialog_maintenance_title),
                    getString(R.string.rpcsdk_barcode_dialog_maintenance_message)
                )
                if((viewModel.barcodeInfoFlow.value != null)){
                    onBarcodeReady()
                }
            }
            else -> {
                viewModel.resetState()
                showAlert(null, getString(R.string.rpcsdk_barcode_dialog_system_error))
            }
        }
    }

    fun showPersonaNonGrata() {
        dialog?.dismiss()
        // The details button opens the help page in whatever app handles ACTION_VIEW for it.
        val alertDialogBuilder = AlertDialog.Builder(requireContext(), R.style.RPCSDKTheme_Dialog_Alert)
            .setMessage(getString(R.string.rpcsdk_barcode_dialog_persona_non_grata))
            .setPositiveButton(R.string.rpcsdk_close, null)
            .setNegativeButton(R.string.rpcsdk_click_for_details) {
                dialog, id ->
                    val helpIntent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("https://support.example/help/")
                    }
                    startActivity(helpIntent)
            }
        dialog = alertDialogBuilder.show()
    }

    /**
     * Redraws the card from cached info. A missing number is drawn as an empty string.
     */
    fun refreshBarcodeView() {
        val barcodeInfo = viewModel.barcodeInfoFlow.value
        val number = when(barcodeInfo != null && barcodeInfo.barcodeNumber != null){
            true -> { barcodeInfo.barcodeNumber!!}
            false -> { "" }
        }
        cardLayout.setBarcodeNumber(number)
        // Usability: no info gives false, a null pointsUsable gives true, and otherwise only the
        // value 1 gives true. For example, pointsUsable 0 gives false and shows the warning.
        val pointsUsable = when(barcodeInfo != null){true -> { (when(barcodeInfo.pointsUsable != null){ true -> { when(barcodeInfo.pointsUsable!!.toInt() == 1){ true -> { true } false -> { false } } } false -> { true } })} false -> { false } }
        cardLayout.setWarningHidden(pointsUsable)

        when(pointsUsable){
            true -> {
                cardLayout.setWarningVisibility(View.INVISIBLE)
                cardLayout.setBeginnerLimitVisibility(View.GONE)
                // Only usable points trigger the beginner-limit check; its result arrives through
                // the level1 and level2 observers.
                viewModel?.let {
                    val context = requireContext()
                    val isShown = preference.isBeginnerLimitShown()
                    viewModel.checkBeginnerLimit(isShown, context)
                }
            }
            false -> {
                cardLayout.setWarningVisibility(View.VISIBLE)
                cardLayout.setBeginnerLimitVisibility(View.GONE)
            }
        }
    }

    /**
     * With canDisable the dialog uses a layout with a don't-show-again checkbox; without it, only
     * a plain message is shown.
     */
    fun showPointsNotUsableDialog(canDisable: Boolean) {
        val builder = AlertDialog.Builder(requireContext(), R.style.RPCSDKTheme_Dialog_Alert)
            .setTitle(R.string.rpcsdk_dialog_points_not_usable_title)
            .setPositiveButton(R.string.rpcsdk_option_close, null)
            .setNegativeButton(R.string.rpcsdk_option_contact_us) {
                dialog, id ->
                    val helpIntent = Intent(Intent.ACTION_VIEW)
                    helpIntent.data = Uri.parse("https://support.example/help/")
                    startActivity(helpIntent)
            }
        when(canDisable){
            true -> {
                builder.setView(R.layout.rpcsdk_dialog_points_not_usable)
            }
            false -> {
                builder.setMessage(R.string.rpcsdk_dialog_points_not_usable_message)
            }
        }
        dialog?.dismiss()
        dialog = builder.show()
        when(canDisable){
            true -> {
                // The checkbox exists only in the custom layout, so this lookup happens after
                // show() and only when canDisable is true. Ticking it stores false for showing the
                // dialog again.
                dialog!!.findViewById<CheckBox>(R.id.checkbox_points_not_usable_dont_show)!!.setOnClickListener { view ->
                    val checked = (view as CheckBox).isChecked()
                    preference.setShowPointsNotUsableDialog(!checked)
                }
            }
            false ->{}
        }
    }

    /**
     * A null title shows no title. The previous alert is dismissed so only one is on screen.
     */
    fun showAlert(title: String?, message: String?) {
        dialog?.dismiss()
        val builder = AlertDialog.Builder(requireContext(), R.style.RPCSDKTheme_Dialog_Alert)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.rpcsdk_close, null)
        dialog = builder.show()
    }

    fun scheduleRenewal() {
        // The view model is asked to reload barcode info before the cached value is read below.
        viewModel.loadBarcodeInfo()

        val barcodeInfo = viewModel.barcodeInfoFlow.value
        val renewAfter = when(barcodeInfo != null && barcodeInfo.renewAfter != null){
            true -> { barcodeInfo.renewAfter!! }
            false -> { "" }
        }

        // Same expiry as the last one scheduled: the pending timer already covers it, so nothing
        // is reposted and no extra renewal fires.
        when(Objects.equals(lastRenewAfter, renewAfter)){
            true -> { return }
            false -> { lastRenewAfter = renewAfter }
        }
        // A different expiry replaces any pending timer, so at most one renewRunnable is queued.
        handler.removeCallbacks(renewRunnable)

        val delta = BarcodeInfoViewModel.parseDateToMillis(renewAfter) - System.currentTimeMillis()
        // For example, a new renewAfter five minutes ahead posts the runnable for about 300000 ms;
        // an already-past one renews immediately.
        when{ (delta <= 0) -> { onRenewTimeout() } else -> { handler.postDelayed(renewRunnable, delta) } }
    }

    /**
     * Fetches barcode info through the view model with a fresh TokenManager. Callers pass true
     * after a renewal timeout, retry step 2 or an expired cached barcode, and false for plain
     * refreshes.
     */
    fun refreshCompatibility(refreshToken: Boolean) {
        val tokenRepository = TokenDataRepositoryImpl()
        val tokenManager = TokenManager(requireContext().applicationContext, KeystoreManager(requireContext().applicationContext), tokenRepository)
        viewModel.fetchBarcodeInfo(refreshToken, tokenManager, preference)
    }

    /**
     * A null level means no level-1 limit. Unless the banner was pinned by dontShowAgain, the
     * banner is cleared, and the warning is restored according to usability. A non-null level
     * shows its banner message.
     */
    fun showLevel1Limit(level1: Level1?){
        when(level1 == null){
            true -> {
                when(!dontShowAgain){
                    true -> { level1Info = null; cardLayout.setBeginnerLimitVisibility(View.GONE) }
                    false -> {}
                }
                level2Info = null
                val barcodeInfo = viewModel.barcodeInfoFlow.value
                // Points count as usable when pointsUsable is null or 1. Usable points hide the
                // warning (INVISIBLE, or GONE while the banner is pinned); otherwise the warning
                // becomes visible.
                when((barcodeInfo != null) && ((barcodeInfo.pointsUsable == null) || (barcodeInfo.pointsUsable!!.toInt() == 1))){
                    true -> {
                        when(!dontShowAgain){
                            true -> { cardLayout.setWarningVisibility(View.INVISIBLE) }
                            false -> { cardLayout.setWarningVisibility(View.GONE) }
                        }
                    }
                    false -> { cardLayout.setWarningVisibility(View.VISIBLE) }
                }
            }
            false -> {
                // Only the first level-1 limit ever seen pins the banner for this view; later
                // views start unpinned because onDestroyView clears the flag.
                when(!preference.isBeginnerLimitShown()){
                    true -> { dontShowAgain = true; preference.setBeginnerLimitShown() }
                    false -> {}
                }
                level1Info = level1
                level2Info = null
                cardLayout.setWarningVisibility(View.GONE)
                cardLayout.setBeginnerLimitVisibility(View.VISIBLE)
                cardLayout.setBeginnerLimitMessage(level1.msg)
                // The primary dialog appears once across app runs, and only when the level
                // supplies both a title and a body.
                when((!preference.isPrimaryDialogShown()) && (level1.primaryBody != null) && (level1.primaryTitle != null)){
                    true -> {
                        primaryDialog!!.let { dialog ->
                            val textViewTitle = dialog.findViewById<TextView>(R.id.rpcsdk_beginner_limit_dialog_title)
                            val textViewBody = dialog.findViewById<TextView>(R.id.rpcsdk_beginner_limit_dialog_body)
                            val title = level1Info!!.primaryTitle
                            val body = level1Info!!.primaryBody
                            textViewTitle?.text = title
                            textViewBody?.text = body
                            primaryDialog?.show()
                            preference.setPrimaryDialogShown()
                        }
                    }
                    false -> {}
                }
            }
        }
    }

    /**
     * A level-2 limit replaces any level-1 limit and always shows its banner message in place of
     * the warning.
     */
    fun showLevel2Limit(level2: Level2){
        level1Info = null
        level2Info = level2
        cardLayout.setWarningVisibility(View.GONE)
        cardLayout.setBeginnerLimitVisibility(View.VISIBLE)
        cardLayout.setBeginnerLimitMessage(level2.msg)
    }

    /**
     * Built once per fragment instance; onDestroyView only dismisses it, so a recreated view
     * reuses the same dialog.
     */
    fun createPrimaryDialog(context: Context){
        when(primaryDialog == null){
            true -> {
                primaryDialog = Dialog(context)
                primaryDialog!!.window?.apply {
                    // The title feature must be requested before setContentView below, which is
                    // why the window is set up first.
                    requestFeature(Window.FEATURE_NO_TITLE)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                }
                primaryDialog!!.setContentView(R.layout.layout_beginner_primary_dialog)
                val btnClose = primaryDialog!!.findViewById<Button>(R.id.btn_dialog_close)
                btnClose?.let { button -> button.setOnClickListener { primaryDialog!!.dismiss() } }
            }
            false -> {}
        }
    }

    /**
     * level must be a Level1 or a Level2; anything else fails its cast. The dialog is built on the
     * first call, and every call then sets the title and body and shows it.
     */
    fun showSecondaryDialog(level: Any) {
        when(secondaryDialog == null){
            true -> {
                // If the fragment is detached when the dialog would first be built, the call stops
                // here.
                val context = context ?: return
                // The details URL is taken from the level passed when the dialog is first built;
                // later calls reuse the same button handler.
                val detailsUrl = when(level is Level1){ true -> { (level as Level1).detailsUrl } false -> { (level as Level2).detailsUrl } }
                secondaryDialog = Dialog(context)

                secondaryDialog!!.window?.apply {
                    requestFeature(Window.FEATURE_NO_TITLE)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                }

                secondaryDialog!!.setContentView(R.layout.layout_beginner_secondary_dialog)
                val btnDetails = secondaryDialog!!.findViewById<Button>(R.id.btn_dialog_view_details)
                btnDetails?.setOnClickListener {
                    val context = this@BarcodeFragment.context
                    val intent = Intent(context, RPCWebViewActivity::class.java)
                    intent.data = Uri.parse(detailsUrl)
                    // The web view screen receives a fixed title through this extra.
                    intent.putExtra("rpcsdk.intent.extra.TITLE", "\u30b5\u30f3\u30d7\u30eb\u30a2\u30d7\u30ea \u30d8\u30eb\u30d7")
                    startActivity(intent)
                    secondaryDialog!!.dismiss()
                }

                val btnClose = secondaryDialog!!.findViewById<Button>(R.id.btn_dialog_close)
                btnClose?.setOnClickListener {
                    secondaryDialog!!.dismiss()
                }
            }
            false -> { }
        }

        // Title and body are refreshed on every call, even when the dialog already exists.
        val (title, body) = when (level) {
            is Level1 -> level.secondaryTitle to level.secondaryBody
            else -> (level as Level2).secondaryTitle to level.secondaryBody
        }

        secondaryDialog!!.findViewById<TextView>(R.id.rpcsdk_beginner_limit_dialog_title)?.text = title
        secondaryDialog!!.findViewById<TextView>(R.id.rpcsdk_beginner_limit_dialog_body)?.text = body
        secondaryDialog!!.show()
    }
}
