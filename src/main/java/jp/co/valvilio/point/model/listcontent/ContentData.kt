/*
 * Wraps the PsdkBanner found under the psdk_banner key of content_data.
 */
package jp.co.valvilio.point.model.listcontent

import com.google.gson.annotations.SerializedName

data class ContentData (
    @SerializedName("psdk_banner")
    val psdkBanner: PsdkBanner
)
