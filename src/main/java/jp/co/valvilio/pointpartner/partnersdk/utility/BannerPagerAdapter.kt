/*
 * Each page is a freshly inflated ImageView added to the container and removed again on destroy.
 * The view itself is the page key, and listener is read at tap time, so it can be set or replaced
 * after pages exist.
 */
package jp.co.valvilio.pointpartner.partnersdk.utility

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.android.volley.toolbox.ImageLoader
import jp.co.valvilio.point.model.listcontent.AdBannerEntry
import jp.co.valvilio.pointpartner.partnersdk.R

/**
 * A looping banner pager: the banners repeat [LOOPS] times, so the pager can start in the middle
 * (item size * 10 + 2) and slide on in both directions. Images come through Volley.
 */
class BannerPagerAdapter(private val imageLoader: ImageLoader) : PagerAdapter() {

    /** Told of a tap on a banner. */
    fun interface Listener {
        fun onBannerClick(banner: AdBannerEntry)
    }

    var listener: Listener? = null
    var banners: List<AdBannerEntry> = emptyList()

    /** Shows the current [banners]. */
    fun updateItems() = notifyDataSetChanged()

    /**
     * With no banners the count is 0, so instantiateItem, which takes a remainder by banners.size,
     * is never reached; with 3 banners there are 63 pages.
     */
    override fun getCount(): Int = banners.size * LOOPS

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page index maps back to a banner by remainder: with 3 banners, position 7 shows
        // banners[1].
        val banner = banners[position % banners.size]
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.rpcsdk_viewpager_banner_item, container, false) as ImageView
        // Zero for both resource ids sets no placeholder and no error image, so the view stays
        // empty until the load succeeds.
        imageLoader.get(banner.image, ImageLoader.getImageListener(view, 0, 0))
        view.setOnClickListener { listener?.onBannerClick(banner) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    // Pages are rebuilt when the banners change.
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    companion object {
        const val LOOPS = 21
    }
}
