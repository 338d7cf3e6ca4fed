/*
 * Opens a link only when the banner has one and the fragment is still attached, because
 * startActivity on a detached fragment throws IllegalStateException.
 */
package jp.co.valvilio.pointpartner.partnersdk

import android.content.Intent
import android.net.Uri
import jp.co.valvilio.point.model.listcontent.AdBannerEntry
import jp.co.valvilio.pointpartner.partnersdk.utility.BannerPagerAdapter

/** A tapped banner opens its link in the browser. */
class BannerAdapterListener(private val fragment: BannerFragment) : BannerPagerAdapter.Listener {
    override fun onBannerClick(banner: AdBannerEntry) {
        val link = banner.link
        if (!link.isNullOrEmpty() && fragment.isAdded) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }
}
