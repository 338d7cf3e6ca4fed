/*
 * Gson-mapped message with a short msg, primary and secondary title/body pairs and a details URL,
 * each nullable.
 */
package jp.co.valvilio.point.model.beginnerlimit

import com.google.gson.annotations.SerializedName

data class Level1(
    @SerializedName("msg")
    var msg: String? = null,
    @SerializedName("primary_title")
    var primaryTitle: String? = null,
    @SerializedName("primary_body")
    var primaryBody: String? = null,
    @SerializedName("secondary_title")
    var secondaryTitle: String? = null,
    @SerializedName("secondary_body")
    var secondaryBody: String? = null,
    @SerializedName("details_url")
    var detailsUrl: String? = null,
    @SerializedName("beginner_limit_level")
    val beginnerLimitLevel: String = "level_1"
)
