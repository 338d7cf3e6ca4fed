/*
 * Decides which banners a partner app shows: filterBanners keeps the entries listed under this
 * app's barcode client id that have an image and whose time window, checked by
 * isInMaintenancePeriod, contains now.
 */
package jp.co.valvilio.pointpartner.partnersdk.utility

import java.text.SimpleDateFormat
import java.util.Locale
import jp.co.valvilio.point.model.listcontent.AdBannerEntry
import jp.co.valvilio.point.model.listcontent.BannerResponse
import jp.co.valvilio.pointpartner.partnersdk.RPCConfig

/**
 * The banner JSON's rules. Periods are ISO-8601 times with an offset
 * (2024-05-01T10:00:00+09:00); a missing start or end leaves that side open, an unreadable one
 * keeps the entry out.
 */
object BannerUtils {

    /** True when now lies in [start, end). */
    fun isInMaintenancePeriod(now: Long, start: String?, end: String?): Boolean {
        val from = if (start.isNullOrEmpty()) Long.MIN_VALUE else parse(start) ?: return false
        val to = if (end.isNullOrEmpty()) Long.MAX_VALUE else parse(end) ?: return false
        // The start is inclusive and the end exclusive, in epoch milliseconds: with from 1000 and
        // to 2000, now 1999 is inside and now 2000 is outside.
        return now in from until to
    }

    /**
     * The banners, in the JSON's order, that the partners map lists for this app (by its
     * barcode client id) and whose period holds now.
     */
    fun filterBanners(response: BannerResponse, config: RPCConfig, now: Long): List<AdBannerEntry> {
        val mine = response.partners?.get(config.barcodeClientId).orEmpty()
        return response.banners.orEmpty()
            .filter { (key, banner) ->
                key in mine && !banner.image.isNullOrEmpty() &&
                    isInMaintenancePeriod(now, banner.startTime, banner.endTime)
            }
            .values.toList()
    }

    /**
     * A new SimpleDateFormat is made per call, so no formatter is shared between threads; XXX
     * reads offsets such as +09:00 or Z, and any parse failure becomes null.
     */
    private fun parse(time: String): Long? =
        runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(time)?.time }.getOrNull()
}
