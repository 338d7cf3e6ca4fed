/*
 * Gson-mapped message like Level1 but without the primary title and body, keeping msg, secondary
 * text and URL.
 */
package jp.co.valvilio.point.model.beginnerlimit

import com.google.gson.annotations.SerializedName

data class Level2(
    @SerializedName("msg")
    var msg: String? = null,
    @SerializedName("secondary_title")
    var secondaryTitle: String? = null,
    @SerializedName("secondary_body")
    var secondaryBody: String? = null,
    @SerializedName("details_url")
    var detailsUrl: String? = null,
    @SerializedName("beginner_limit_level")
    val beginnerLimitLevel: String = "level_2"
)
