/*
 * Shows the user's total, limited, normal and cash point balances, which it fetches through a
 * fragment-scoped PointsViewModel and observes for the lifetime of the view. Each result goes
 * through onPointsResult. That method either stores balances with updatePoints, which redraws them
 * with refreshPointsDisplay, or runs a token retry when the server returns HTTP 401. Outcomes are
 * also reported by completing the pointsResult deferred of the activity-scoped
 * BarcodeCheckViewModel. A ConnectivityReceiver given this fragment as its listener exists only
 * between onStart and onStop. A hide toggle masks the balances without discarding them.
 */
package jp.co.valvilio.point.view.barcode

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.android.volley.AuthFailureError
import com.android.volley.Response
import com.android.volley.VolleyError
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale
import jp.co.valvilio.point.data.repository.PointRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.view.dialog.DialogHelper
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.api.points.CollectTokenLambda
import jp.co.valvilio.pointpartner.partnersdk.api.points.DeletePointInfoLambda
import jp.co.valvilio.pointpartner.partnersdk.api.points.LoadTokenLambda
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointInfoResponse
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointViewModelFactory
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointsViewModel
import jp.co.valvilio.pointpartner.partnersdk.utility.ConnectivityListener
import jp.co.valvilio.pointpartner.partnersdk.utility.ConnectivityReceiver
import jp.co.valvilio.pointpartner.partnersdk.web.RPCWebViewActivity
import jp.co.valvilio.sdtd.analytics.AnalyticsEvent
import jp.co.valvilio.sdtd.analytics.AnalyticsTracker
import jp.co.valvilio.sdtd.user.util.LoginHelper
import kotlinx.coroutines.launch

class PointsFragment : Fragment(), Response.ErrorListener, ConnectivityListener, View.OnClickListener {

    lateinit var totalPointsView: TextView
    lateinit var limitedPointsView: TextView
    lateinit var normalPointsView: TextView
    lateinit var cashPointsView: TextView
    lateinit var hideButton: TextView
    /**
     * This flag only masks the display. The stored balances stay intact, so showing them again
     * redraws them at once.
     */
    var pointsHidden = false
    /**
     * Int.MIN_VALUE marks that no balance is loaded. updatePoints sets all four fields together,
     * so refreshPointsDisplay tests only totalPoints.
     */
    var totalPoints = Int.MIN_VALUE
    var limitedPoints = Int.MIN_VALUE
    var normalPoints = Int.MIN_VALUE
    var cashPoints = Int.MIN_VALUE
    lateinit var pointsViewModel: PointsViewModel
    lateinit var sharedViewModel: BarcodeCheckViewModel
    var connectivityReceiver: ConnectivityReceiver? = null
    /**
     * Holds one more than the number of consecutive 401 responses: 1 means none yet, 2 triggers a
     * token reload, and 3 gives up and resets the count to 1.
     */
    var retryCount = 1

    var listener: PointsListener? = null

    /**
     * Throws at attach time if the host is not a PointsListener, so later calls through
     * listener can rely on a host being set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is PointsListener) {
            context
        } else {
            throw IllegalArgumentException(
                "${context.javaClass.name} does not implement ${PointsListener::class.java.name}"
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rpcsdk_txt_points_hide -> {
                pointsHidden = !pointsHidden

                // Revealing the balances launches CollectTokenLambda in the view-model scope, so
                // each reveal starts a new attempt. Hiding them launches nothing.
                if (!pointsHidden) {
                    val keystoreManager = KeystoreManager(requireContext())
                    pointsViewModel.viewModelScope.launch {
                        CollectTokenLambda(requireContext(), keystoreManager, pointsViewModel)()
                    }
                }

                // The button names the next action: it offers "show" while the balances are hidden
                // and "hide" otherwise.
                hideButton.setText(
                    if (pointsHidden) R.string.rpcsdk_btn_point_show
                    else R.string.rpcsdk_btn_points_hide
                )
                refreshPointsDisplay()
            }
            R.id.rpcsdk_total_points_header -> {
                // Records the hint tap as an analytics click event, then opens the help page in
                // RPCWebViewActivity with the point-card title passed as an extra.
                val map = HashMap<String, Any>()
                map["pgn"] = "barcode"
                map["cp.target"] = "point-hint"
                val event = AnalyticsEvent("rat." + "click", map)
                AnalyticsTracker.instance.track(event)

                val intent = Intent(requireContext(), RPCWebViewActivity::class.java)
                intent.data = Uri.parse("https://help.example/link/help/total_points/?scid=wi_rpc_app_help_point_p")
                intent.putExtra("rpcsdk.intent.extra.TITLE", getString(R.string.rpcsdk_r_point_card_title))
                startActivity(intent)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.rpcsdk_fragment_points, container, false)
        totalPointsView = view.findViewById(R.id.rpcsdk_total_points_value)
        limitedPointsView = view.findViewById(R.id.rpcsdk_limited_points_value)
        normalPointsView = view.findViewById(R.id.rpcsdk_normal_points_value)
        cashPointsView = view.findViewById(R.id.rpcsdk_rakuten_cash_value)
        hideButton = view.findViewById(R.id.rpcsdk_txt_points_hide)
        hideButton.setOnClickListener(this)

        val appDatabase = AppDatabase.getInstance(requireContext())
        val keystoreManager = KeystoreManager(requireContext())
        // The view model is scoped to this fragment, so it survives configuration changes but not
        // the fragment's removal. The factory receives only the repository and the keystore
        // manager.
        pointsViewModel = ViewModelProvider(
            this,
            PointViewModelFactory(
                PointsViewModel::class.java,
                PointRepositoryImpl(appDatabase, keystoreManager),
                null,
                null,
                null,
                null,
                keystoreManager
            )
        ).get(PointsViewModel::class.java)

        // This is activity-scoped, so it is the same instance that RPCBarcodeActivity fills with
        // the pointsResult deferred and the completion callbacks.
        sharedViewModel = ViewModelProvider(requireActivity()).get(BarcodeCheckViewModel::class.java)

        // This call must follow the pointsViewModel assignment above, because observePoints reads
        // that field.
        observePoints(keystoreManager)

        view.findViewById<View>(R.id.rpcsdk_total_points_header).setOnClickListener(this)

        return view
    }

    override fun onStart() {
        super.onStart()

        // The null check stops a repeated onStart from registering a second receiver. onStop
        // clears the field, so the next onStart registers a receiver again.
        if (connectivityReceiver == null) {
            connectivityReceiver = ConnectivityReceiver(this)
            requireContext().registerReceiver(
                connectivityReceiver,
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            )
        }
    }

    override fun onStop() {
        super.onStop()

        if (connectivityReceiver != null) {
            requireContext().unregisterReceiver(connectivityReceiver)
            connectivityReceiver = null
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        // Ignored once the fragment is detached. Otherwise the balances switch to the error text.
        // An auth failure also logs out and asks the host to restart the init flow through
        // listener, which onAttach guarantees is set.
        if (!isAdded) return
        updatePoints(null)
        if (error is AuthFailureError) {
            LoginHelper.logout(null)
            listener!!.resetToInitFlow()
        }
    }

    fun observePoints(keystoreManager: KeystoreManager) {
        // Observing with viewLifecycleOwner ties the observer to the current view, so a recreated
        // view does not keep the observers of the old one.
        pointsViewModel.result.observe(viewLifecycleOwner) { result ->
            onPointsResult(keystoreManager, result)
        }
    }

    /**
     * A null result means no response at all: the pending API check flag is cleared and an error
     * dialog is shown. Otherwise the HTTP code picks the path. A 200 and any code other than 401
     * reset retryCount, so only back-to-back 401 responses count toward the limit.
     */
    fun onPointsResult(keystoreManager: KeystoreManager, result: PointInfoResponse?) {
        if (result == null) {
            // Display error
            RPCPreferenceUtilsImpl(context!!.applicationContext)
            RPCPreferenceUtilsImpl.setApiCheckPending(false)
            activity?.apply { DialogHelper.showErrorDialog(this) }
            retryCount = 1
        } else {
            val context = context
            when (result.httpErrorCode) {
                200 -> {
                    retryCount = 1
                    updatePoints(result)
                    // The shared deferred is completed only while the activity's API check is
                    // pending. The isCompleted test skips a deferred that already holds a result.
                    if (context != null && RPCPreferenceUtilsImpl(context.applicationContext).isApiCheckPending()) {
                        val deferred = sharedViewModel.pointsResult
                        if (deferred != null && !deferred.isCompleted) {
                            deferred.complete(BeginnerCheckResult)
                        }
                    }
                }
                401 -> {
                    // Trace: a first 401 moves retryCount from 1 to 2 and reloads the token. A
                    // second consecutive 401 moves it from 2 to 3, then reports exhaustion or
                    // shows the error dialog and resets the count to 1. Stored point info is
                    // deleted on every 401.
                    retryCount++
                    pointsViewModel.viewModelScope.launch { DeletePointInfoLambda(pointsViewModel)() }

                    if (retryCount == 2) {
                        pointsViewModel.viewModelScope.launch {
                            LoadTokenLambda(requireContext(), keystoreManager, pointsViewModel)()
                        }
                    } else if (retryCount == 3) {
                        // While the activity waits on the API check, exhaustion is reported
                        // through the deferred rather than a dialog. Otherwise this fragment shows
                        // the dialog itself.
                        if (context != null && RPCPreferenceUtilsImpl(context.applicationContext).isApiCheckPending()) {
                            val deferred = sharedViewModel.pointsResult
                            if (deferred != null && !deferred.isCompleted) {
                                deferred.complete(RetryExhaustedResult)
                            }
                        } else {
                            RPCPreferenceUtilsImpl(context!!.applicationContext)
                            RPCPreferenceUtilsImpl.setApiCheckPending(false)
                            activity?.apply { DialogHelper.showErrorDialog(this) }
                        }
                        retryCount = 1
                    }
                }
                else -> {
                    // Any other code completes the deferred with ErrorResult whether or not an API
                    // check is pending, and leaves the displayed balances unchanged.
                    retryCount = 1
                    val deferred = sharedViewModel.pointsResult
                    if (deferred != null && !deferred.isCompleted) {
                        deferred.complete(ErrorResult)
                    }
                }
            }
        }
    }

    /**
     * There are three display states: masked while hidden, formatted numbers once a balance is
     * loaded, and error text otherwise. Locale.JAPAN grouping renders 1234567 as 1,234,567.
     */
    fun refreshPointsDisplay() {
        if (pointsHidden) {
            totalPointsView.setText(R.string.rpcsdk_total_points_hidden)
            limitedPointsView.setText(R.string.rpcsdk_limited_points_hidden)
            normalPointsView.setText(R.string.rpcsdk_limited_points_hidden)
            cashPointsView.setText(R.string.rpcsdk_limited_points_hidden)
        } else if (totalPoints != Int.MIN_VALUE) {
            totalPointsView.text = NumberFormat.getInstance(Locale.JAPAN).format(totalPoints)
            limitedPointsView.text = NumberFormat.getInstance(Locale.JAPAN).format(limitedPoints)
            normalPointsView.text = NumberFormat.getInstance(Locale.JAPAN).format(normalPoints)
            cashPointsView.text = NumberFormat.getInstance(Locale.JAPAN).format(cashPoints)
        } else {
            totalPointsView.text = getString(R.string.rpcsdk_error_total_points)
            limitedPointsView.text = getString(R.string.rpcsdk_error_points)
            normalPointsView.text = getString(R.string.rpcsdk_error_points)
            cashPointsView.text = getString(R.string.rpcsdk_error_points)
        }
    }

    /**
     * Missing term, fixed or cash values are shown as 0, while totalPoints is taken as is. A null
     * response resets all four fields to Int.MIN_VALUE, so the error text appears.
     */
    fun updatePoints(response: PointInfoResponse?) {
        if (response != null) {
            totalPoints = response.totalPoints
            limitedPoints = response.termPoint ?: 0
            normalPoints = response.fixedPoint ?: 0
            cashPoints = response.rCash ?: 0
        } else {
            totalPoints = Int.MIN_VALUE
            limitedPoints = Int.MIN_VALUE
            normalPoints = Int.MIN_VALUE
            cashPoints = Int.MIN_VALUE
        }
        refreshPointsDisplay()
    }

    /**
     * Receives network availability as a ConnectivityListener. A token collection is launched even
     * when the network is down. In that case the error text is shown immediately instead of
     * waiting for the attempt to fail.
     */
    override fun onRefresh(isNetworkAvailable: Boolean) {
        val keystoreManager = KeystoreManager(requireContext())
        pointsViewModel.viewModelScope.launch {
            CollectTokenLambda(requireContext(), keystoreManager, pointsViewModel)()
        }
        if (!isNetworkAvailable) updatePoints(null)
    }
}
