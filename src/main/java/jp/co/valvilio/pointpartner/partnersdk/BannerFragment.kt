/*
 * Shows either a maintenance notice or a swipeable banner carousel, fed by two LiveData streams
 * from a ListContentViewModel. onCreateView sizes and wires the pager, adapter and observers, and
 * both observers apply the same rule: a maintenance notice inside its time window wins, otherwise
 * the filtered banners are shown. When onVisibilityChanged reports visible and the adapter is
 * still empty, a banner loader coroutine is launched in the view model scope, using the staging
 * loader or the regular one depending on RPCManager. Lifecycle callbacks pair up: the connectivity
 * receiver is registered in onResume and released in onPause, and the auto-slide task is posted in
 * onStart and removed in onStop.
 */
package jp.co.valvilio.pointpartner.partnersdk

import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager.widget.ViewPager
import com.android.volley.toolbox.ImageLoader
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import jp.co.valvilio.point.data.repository.ListContentRepositoryImpl
import jp.co.valvilio.point.model.listcontent.BannerResponse
import jp.co.valvilio.point.model.listcontent.ListContentResponse
import jp.co.valvilio.point.view.listcontent.BannerLoader
import jp.co.valvilio.point.view.listcontent.ListContentViewModel
import jp.co.valvilio.point.view.listcontent.ListContentViewModelFactory
import jp.co.valvilio.point.view.listcontent.StagingBannerLoader
import jp.co.valvilio.pointpartner.partnersdk.utility.BannerPagerAdapter
import jp.co.valvilio.pointpartner.partnersdk.utility.BannerUtils
import jp.co.valvilio.pointpartner.partnersdk.utility.ConnectivityListener
import jp.co.valvilio.pointpartner.partnersdk.utility.ConnectivityReceiver
import kotlinx.coroutines.launch

/**
 * Passes itself to ConnectivityReceiver as the ConnectivityListener.
 */
class BannerFragment : Fragment(), ConnectivityListener {

    /**
     * Non-null only between onResume and onPause, so the receiver is never registered twice or
     * unregistered when it is not registered.
     */
    var connectivityReceiver: ConnectivityReceiver? = null
    /**
     * Height in pixels for the root view, computed in onCreateView and applied only once
     * maintenance or banners are shown.
     */
    var bannerHeight = 0f

    /**
     * Link of the maintenance notice currently displayed, or null when none is set.
     */
    var maintenanceLink: String? = null
    lateinit var bannerPager: ViewPager
    lateinit var maintenanceView: TextView
    lateinit var bannerAdapter: BannerPagerAdapter
    /**
     * Holds a reference to this fragment and is posted on bannerPager, not on a separate handler.
     */
    val autoSlideTask: AutoSlideTask = AutoSlideTask(this)
    lateinit var viewModel: ListContentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.rpcsdk_fragment_banner, container, false)

        // initialise banner
        bannerPager = rootView.findViewById(R.id.rpcsdk_banner_viewpager)

        // Get Maintenance TextView
        maintenanceView = rootView.findViewById(R.id.rpcsdk_maintenance_info)

        // Create BannerPagerAdapter
        bannerAdapter = BannerPagerAdapter(
            ImageLoader(
                RPCManager.requestQueue(), BannerImageCache()
            )
        )

        // Set listener on adapter
        bannerAdapter.listener = BannerAdapterListener(this)

        // Banner pager padding and margin
        val width = Resources.getSystem().displayMetrics.widthPixels
        val metrics = Resources.getSystem().displayMetrics
        // Seven percent of the screen width on each side lets neighbouring pages show at the
        // edges. For example, a width of 1080 gives 75.6, which truncates to 75 px.
        val padding = (0.07 * width).toInt()
        // 15 dp converted to pixels, so a density of 3 gives 45 px.
        val margin = (15 * metrics.density).toInt()
        bannerPager.offscreenPageLimit = 2
        bannerPager.pageMargin = margin
        bannerPager.setPadding(padding, 0, padding, 0)
        bannerPager.adapter = bannerAdapter
        bannerPager.addOnPageChangeListener(PageChangeListener(this))

        // Banner height: image height plus page margin
        val imageHeight = 0.1921875f * width
        // With a width of 1080 and a density of 3 this is 207.5625 + 45 = 252.5625, which later
        // rounds to 253 px.
        bannerHeight = imageHeight + 15 * metrics.density

        // Scoped to the fragment, so the same view model is returned if the view is recreated. The
        // factory supplies the repository the view model needs.
        viewModel = ViewModelProvider(this, ListContentViewModelFactory(ListContentRepositoryImpl()))[ListContentViewModel::class.java]
        // Both observers are bound to viewLifecycleOwner, so they stop delivering updates when the
        // view is destroyed.
        viewModel.listContent.observe(viewLifecycleOwner) { response -> applyListContentResponse(response)}
        viewModel.banners.observe(viewLifecycleOwner) { response -> showMaintenanceOrBanners(response)}
        return rootView
    }

    override fun onPause() {
        super.onPause()
        connectivityReceiver?.let {
            // Unregistering a receiver that is not registered throws, so the null check above and
            // the reset below must stay together.
            requireContext().unregisterReceiver(it)
            connectivityReceiver = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (connectivityReceiver == null) {
            connectivityReceiver = ConnectivityReceiver(this)
            requireContext().registerReceiver(
                connectivityReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The first automatic slide is scheduled 3000 ms after the fragment becomes started.
        bannerPager.postDelayed(autoSlideTask, 3000)
    }

    override fun onStop() {
        super.onStop()
        // Drops the pending slide so that nothing moves the pager while the fragment is stopped.
        bannerPager.removeCallbacks(autoSlideTask)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // Loading only happens while the adapter is empty, so becoming visible again after
            // banners are loaded does not start another fetch.
            if (bannerAdapter.count == 0) {
                if (RPCManager.isStaging()) {
                    // Each loader object is passed as the coroutine block. The coroutine runs in
                    // viewModelScope, so it is cancelled when the view model is cleared.
                    viewModel.viewModelScope.launch(block = StagingBannerLoader(requireContext(), viewModel))
                }
                else viewModel.viewModelScope.launch(block = BannerLoader(viewModel))
            }
        }
    }

    /**
     * Shows the maintenance notice if one is active, otherwise the active banners.
     */
    fun showMaintenanceOrBanners(response: BannerResponse?) {
        // Every exception is swallowed, including the one from a null response, which leaves
        // whatever was displayed before unchanged.
        try {
            // check for system maintenance
            val timestamp = System.currentTimeMillis() // in milliseconds
            var isFilteredMaintenanceActivity = false
            // A null response throws here and is caught below, so a null value shows nothing.
            val filteredMaintenance = response!!.maintenance

            // Check if maintenance is in viewable time period
            if (filteredMaintenance != null && !TextUtils.isEmpty(filteredMaintenance.text) &&
                BannerUtils.isInMaintenancePeriod(timestamp, filteredMaintenance.startTime, filteredMaintenance.endTime)) {
                // Maintenance counts only when it exists, has non-empty text, and the current time
                // falls inside its start and end period.
                isFilteredMaintenanceActivity = true

            }

            // Check if its maintenance window
            if (isFilteredMaintenanceActivity) {
                val matchingBanner = response.maintenance

                // adjust banner height
                val view = view
                // The view is null if this runs after the view is destroyed, in which case the
                // resize is skipped.
                if (view != null) {
                    val params = view.layoutParams
                    params.height = Math.round(bannerHeight)
                    view.layoutParams = params
                }

                // show maintenance data
                maintenanceLink = matchingBanner?.link
                maintenanceView.text = matchingBanner?.text
                maintenanceView.visibility = View.VISIBLE

                // Maintenance view onClicklistener
                maintenanceView.setOnClickListener(
                    MaintenanceClickListener(
                        this
                    )
                )
            } else {
                // Drops banners according to the current configuration and the current time.
                val filteredBanner =
                    BannerUtils.filterBanners(response, RPCManager.config(), System.currentTimeMillis())
                // An empty result leaves every view untouched, so the pager keeps its previous
                // visibility and contents.
                if (filteredBanner.isNotEmpty()) {

                    // adjust banner height
                    val view = view
                    if (view != null) {
                        val params = view.layoutParams
                        params.height = Math.round(bannerHeight)
                        view.layoutParams = params
                    }

                    // Set updated banner data
                    bannerAdapter.banners = filteredBanner
                    bannerAdapter.updateItems()
                    bannerPager.visibility = View.VISIBLE
                    // The pager jumps without animation to banners.size * 10 + 2 instead of 0. For
                    // example, three banners give item 32.
                    val startingItem = bannerAdapter.banners.size * 10 + 2
                    bannerPager.setCurrentItem(startingItem, false)
                }
            }
        } catch (ignored: Exception) {
            // do Nothing
        }
    }

    /**
     * Does the same maintenance-or-banners selection as showMaintenanceOrBanners, but first builds
     * the BannerResponse from the embedded psdkBanner JSON string. A null payload is ignored.
     */
    fun applyListContentResponse(payload: ListContentResponse?) {
        payload?.let {
            try {
                // A malformed string, or JSON that is not an object, throws here and is silently
                // swallowed by the catch below.
                val psdkBanners: JsonObject = JsonParser.parseString(payload.contentData.psdkBanner.json).asJsonObject
                // Gson maps the JSON object's fields onto BannerResponse by name.
                val parsedBannerResponse: BannerResponse = Gson().fromJson(psdkBanners, BannerResponse::class.java)

                // check for system maintenance
                val timestamp = System.currentTimeMillis() // in milliseconds
                var isFilteredMaintenanceActivity = false
                val filteredMaintenance = parsedBannerResponse.maintenance

                // Check if maintenance is in viewable time period
                if (filteredMaintenance != null && !TextUtils.isEmpty(filteredMaintenance.text) &&
                    BannerUtils.isInMaintenancePeriod(timestamp, filteredMaintenance.startTime, filteredMaintenance.endTime)) {
                    isFilteredMaintenanceActivity = true

                }

                // Check if its maintenance window
                if (isFilteredMaintenanceActivity) {
                    val matchingBanner = parsedBannerResponse.maintenance

                    // adjust banner height
                    val view = view
                    if (view != null) {
                        val params = view.layoutParams
                        params.height = Math.round(bannerHeight)
                        view.layoutParams = params
                    }

                    // show maintenance data
                    maintenanceLink = matchingBanner?.link
                    maintenanceView.text = matchingBanner?.text
                    maintenanceView.visibility = View.VISIBLE

                    // Maintenance view onClicklistener
                    maintenanceView.setOnClickListener(
                        MaintenanceClickListener(
                            this
                        )
                    )
                } else {
                    // Same filtering as in showMaintenanceOrBanners, applied to the parsed
                    // response.
                    val filteredBanner =
                        BannerUtils.filterBanners(parsedBannerResponse, RPCManager.config(), System.currentTimeMillis())
                    if (filteredBanner.isNotEmpty()) {

                        // adjust banner height
                        val view = view
                        if (view != null) {
                            val params = view.layoutParams
                            params.height = Math.round(bannerHeight)
                            view.layoutParams = params
                        }

                        // Set updated banner data
                        bannerAdapter.banners = filteredBanner
                        bannerAdapter.updateItems()
                        bannerPager.visibility = View.VISIBLE
                        // Same starting index rule as in showMaintenanceOrBanners, so two banners
                        // start at item 22.
                        val startingItem = bannerAdapter.banners.size * 10 + 2
                        bannerPager.setCurrentItem(startingItem, false)
                    }
                }
            } catch (ignored: Exception) {
                // do Nothing
            }
        }
    }

}
