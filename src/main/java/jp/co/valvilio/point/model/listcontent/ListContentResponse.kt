/*
 * Top-level reply that pairs the content data with an integer status read from JSON.
 */
package jp.co.valvilio.point.model.listcontent

import com.google.gson.annotations.SerializedName

data class ListContentResponse(
    @SerializedName("content_data")
    val contentData: ContentData,
    @SerializedName("status")
    val status: Int
)
