/*
 * Reads the link at tap time, so a link set after the listener was attached still applies; a null
 * or empty link makes the tap do nothing.
 */
package jp.co.valvilio.pointpartner.partnersdk

import android.content.Intent
import android.net.Uri
import android.view.View

/** A tap on the maintenance notice opens its link in the browser. */
class MaintenanceClickListener(private val fragment: BannerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val link = fragment.maintenanceLink
        if (!link.isNullOrEmpty()) {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }
}
