/*
 * Maps the banner JSON: AdBannerEntry values under string keys, one MaintenanceEntry, and partners
 * as string lists under string keys.
 */
package jp.co.valvilio.point.model.listcontent

import com.google.gson.annotations.SerializedName

data class BannerResponse(
    @SerializedName("banners") var banners: Map<String, AdBannerEntry>?,
    @SerializedName("maintenance") var maintenance: MaintenanceEntry?,
    @SerializedName("partners") var partners: Map<String, List<String>>?
)
