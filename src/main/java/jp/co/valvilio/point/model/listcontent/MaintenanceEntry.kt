/*
 * Same shape as AdBannerEntry but with text instead of an image; every field is nullable and the
 * datetimes stay strings.
 */
package jp.co.valvilio.point.model.listcontent

import com.google.gson.annotations.SerializedName

data class MaintenanceEntry(
    @SerializedName("text") var text: String?,
    @SerializedName("start_datetime") var startTime: String?,
    @SerializedName("end_datetime") var endTime: String?,
    @SerializedName("link") var link: String?
)
