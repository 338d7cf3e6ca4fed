/*
 * Holds one banner's image, link and start/end datetimes as raw strings; keys missing from the
 * JSON stay null.
 */
package jp.co.valvilio.point.model.listcontent

import com.google.gson.annotations.SerializedName

data class AdBannerEntry(
    @SerializedName("image") var image: String?,
    @SerializedName("start_datetime") var startTime: String?,
    @SerializedName("end_datetime") var endTime: String?,
    @SerializedName("link") var link: String?
)
