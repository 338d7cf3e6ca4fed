/*
 * Hosts the barcode screen. When the stored preferences say the partner is logged in, init is
 * completed and the card is registered, it shows the points, banner and barcode fragments,
 * provided the barcode is ready. Otherwise it runs RPCInitActivity through an activity-result
 * launcher, whose result either shows the content or finishes the activity. Tapping the screen
 * toggles full brightness, which is reset on stop or loss of window focus. A RestoreBrightnessTask
 * is posted 20 seconds after each boost. Each onCreate gives the activity-scoped
 * BarcodeCheckViewModel fresh points and barcode deferreds plus completion callbacks, then starts
 * RaceDeferredTask.
 */
package jp.co.valvilio.point.view.barcode

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.Snackbar
import java.util.HashMap
import jp.co.valvilio.point.view.dialog.DialogHelper
import jp.co.valvilio.pointpartner.barcode.utility.CashInfoUtils
import jp.co.valvilio.pointpartner.partnersdk.BannerFragment
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.init.RPCInitActivity
import jp.co.valvilio.sdtd.analytics.AnalyticsEvent
import jp.co.valvilio.sdtd.analytics.AnalyticsTracker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

class RPCBarcodeActivity : AppCompatActivity(), View.OnClickListener, BarcodeActivityListener, PointsListener {

    private lateinit var initLauncher: ActivityResultLauncher<Intent>
    private var isFreshLaunch = false

    /**
     * Remembers whether brightness is boosted, so that the next tap can toggle it.
     */
    private var brightnessBoosted = false
    private val handler = Handler()
    private val restoreBrightnessTask = RestoreBrightnessTask(this)

    /**
     * Any pending restore is removed before a new one is posted, so repeated boosts restart the
     * 20000 ms (20 s) timer instead of stacking restores.
     */
    private fun setScreenBrightness(boosted: Boolean) {
        val layoutParams = window.attributes
        layoutParams.screenBrightness = if (boosted) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        else WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        window.attributes = layoutParams

        // Timeout (restore brightness), if it was boosted
        handler.removeCallbacks(restoreBrightnessTask)
        if (boosted) {
            handler.postDelayed(restoreBrightnessTask, 20000)
        }
    }

    internal fun setBrightnessFlag(boosted: Boolean) {
        brightnessBoosted = boosted
    }

    internal fun applyScreenBrightness(boosted: Boolean) {
        setScreenBrightness(boosted)
    }

    /**
     * BarcodeFragment is added only when no fragment is tagged "barcode", so a recreated activity
     * keeps its restored one and the page-view event is tracked once per added fragment.
     * commitAllowingStateLoss avoids the exception that commit raises after state has been saved,
     * for example when this runs from a result callback.
     */
    private fun showMainContent() {
        val sharedPreferences = RPCPreferenceUtilsImpl(this)
        if (sharedPreferences.isBarcodeReady()) {
            setupMainContent()
            val fm = supportFragmentManager
            if (fm.findFragmentByTag("barcode") == null) {
                val transaction = fm.beginTransaction()
                transaction.add(
                    R.id.frag_barcode,
                    BarcodeFragment(),
                    "barcode"
                )
                transaction.commitAllowingStateLoss()
                val map = HashMap<String, Any>()
                map["pgn"] = "barcode"
                val event = AnalyticsEvent("rat." + "pv", map)
                AnalyticsTracker.instance.track(event)
            }
            // Reports success to the caller only once the barcode screen is up. If the barcode is
            // not ready, the init flow runs again instead.
            setResult(Activity.RESULT_OK)
        } else {
            initLauncher.launch(Intent(this, RPCInitActivity::class.java))
        }
    }

    /**
     * The returned result itself is ignored. The login preference alone decides between showing
     * the content and closing.
     */
    private fun onInitResult(result: ActivityResult) {
        val sharedPreferences = RPCPreferenceUtilsImpl(applicationContext)
        if (sharedPreferences.isPartnerLoggedIn()) {
            runOnUiThread { showMainContent() }
        } else super.finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rpcsdk_main_activity, R.id.rpcsdk_barcode_container -> {
                val sharedPreferences = RPCPreferenceUtilsImpl(this)
                // Both tap targets toggle brightness here unless boosting is disabled in
                // preferences.
                if (!sharedPreferences.isBrightnessBoostDisabled()) {
                    brightnessBoosted = !brightnessBoosted
                    setScreenBrightness(brightnessBoosted)
                }
            }
            R.id.rpcsdk_btn_main_close -> {
                super.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // FLAG_SECURE is set before any content is shown, which keeps the barcode screen out of
        // screenshots and non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rpcsdk_activity_mycard)
        setFinishOnTouchOutside(false)

        findViewById<View>(R.id.rpcsdk_main_activity).setOnClickListener(this)
        findViewById<View>(R.id.rpcsdk_barcode_container).setOnClickListener(this)
        findViewById<View>(R.id.rpcsdk_btn_main_close).setOnClickListener(this)

        // A null savedInstanceState means a new launch rather than a recreation. The launch event
        // is tracked only then, and only a new launch may open the init screen below.
        if (savedInstanceState == null) {
            isFreshLaunch = true
            val map = HashMap<String, Any>()
            map["cp.target"] = "launch"
            val event = AnalyticsEvent("rat." + "click", map)
            AnalyticsTracker.instance.track(event)
        } else isFreshLaunch = false

        // The launcher is registered before any path below can call initLauncher.launch, because
        // the lateinit field would otherwise throw. Registration must also happen before the
        // activity reaches STARTED.
        initLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onInitResult
        )

        val mainScreen = findViewById<View>(R.id.rpcsdk_main_activity)
        // The main screen stays hidden until setupMainContent makes it visible.
        mainScreen.visibility = View.GONE
        val sharedPreferences = RPCPreferenceUtilsImpl(this)
        if (sharedPreferences.isPartnerLoggedIn() && sharedPreferences.isInitCompleted() && sharedPreferences.isCardRegistered()) {
            showMainContent()
        } else if (isFreshLaunch) {
            initLauncher.launch(Intent(this, RPCInitActivity::class.java))
        }

        // This is the same instance PointsFragment gets through requireActivity(). Fresh deferreds
        // and callbacks are assigned on every onCreate, so the callbacks refer to the current
        // activity.
        val sharedViewModel = ViewModelProvider(this).get(BarcodeCheckViewModel::class.java)
        sharedViewModel.pointsResult = CompletableDeferred()
        sharedViewModel.barcodeResult = CompletableDeferred()
        sharedViewModel.onAllApisCompleted = { onAllApisCompleted() }
        sharedViewModel.onBothApisFailed = { onBothApisFailed() }
        sharedViewModel.viewModelScope.launch { RaceDeferredTask(sharedViewModel).run() }
    }

    private fun onBothApisFailed() {
        RPCPreferenceUtilsImpl(applicationContext)
        RPCPreferenceUtilsImpl.setApiCheckPending(false)
        DialogHelper.showErrorDialog(this)
    }

    private fun onAllApisCompleted() {
        RPCPreferenceUtilsImpl(applicationContext)
        RPCPreferenceUtilsImpl.setApiCheckPending(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing DialogHelper's static references stops it from holding on to this destroyed
        // activity and its dialog.
        initLauncher.unregister()
        DialogHelper.currentDialog = null
        DialogHelper.currentActivity = null
    }

    override fun onStop() {
        super.onStop()

        // Drops the pending restore task and any other posted messages before resetting
        // brightness, so no restore fires while the activity is stopped.
        handler.removeCallbacksAndMessages(null)
        brightnessBoosted = false
        setScreenBrightness(false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Losing window focus cancels the boost. setScreenBrightness(false) also removes the
        // pending restore.
        if (!hasFocus) {
            brightnessBoosted = false
            setScreenBrightness(false)
        }
    }

    fun boostBrightness() {
        brightnessBoosted = true
        setScreenBrightness(true)
    }

    /** A barcode the user refreshed is shown at full brightness, ready to be scanned. */
    override fun onBarcodeRefreshed() = boostBrightness()

    /**
     * Clears the screen by swapping empty fragments into all three containers before starting
     * init. onInitResult then rebuilds the content or finishes the activity.
     */
    override fun resetToInitFlow() {
        findViewById<View>(R.id.rpcsdk_main_activity).visibility = View.GONE

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(R.id.frag_points, Fragment())
        transaction.replace(R.id.rpcsdk_banner_container, Fragment())
        transaction.replace(R.id.frag_barcode, Fragment())
        transaction.commit()

        initLauncher.launch(Intent(this, RPCInitActivity::class.java))
    }

    private fun setupMainContent() {
        with(findViewById<View>(R.id.rpcsdk_main_activity)) {
            visibility = View.VISIBLE
        }

        // Unlike the barcode fragment, which is added only once, the points and banner fragments
        // are replaced every time this runs.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frag_points, PointsFragment())
        transaction.replace(R.id.rpcsdk_banner_container, BannerFragment())
        transaction.commitAllowingStateLoss()

        // The cash info snackbar is shown while this flag, true by default, stays set. It has
        // indefinite length, so it stays up until its close action calls
        // CashInfoUtils.hideCashInfo and dismisses it.
        with(getSharedPreferences(packageName, MODE_PRIVATE)) {
            if (getBoolean(
                    "rpc.barcode.rakuten.cash.info", true
                )
            ) run {
                val view = findViewById<FrameLayout>(R.id.snackbar_rakuten_cash)
                view.visibility = View.VISIBLE
                val bar = Snackbar.make(
                    view, R.string.rpcsdk_rakuten_cash_snackbar, Snackbar.LENGTH_INDEFINITE
                )
                bar.addCallback(RakutenCashSnackbarCallback(view))
                // The library's default snackbar text views are adjusted: the message may use four
                // lines at 11sp, and the action is bold at 13sp.
                bar.view
                    .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                    .run {
                        maxLines = 4
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    }
                with(
                    bar.view
                        .findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
                ) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    setTypeface(typeface, Typeface.BOLD)
                }
                bar.setAction(R.string.rpcsdk_close) {
                    CashInfoUtils.hideCashInfo(this@RPCBarcodeActivity)
                    bar.dismiss()
                }
                bar.setActionTextColor(resources.getColor(R.color.rpcsdk_white))
                bar.show()
            }
        }
    }
}
