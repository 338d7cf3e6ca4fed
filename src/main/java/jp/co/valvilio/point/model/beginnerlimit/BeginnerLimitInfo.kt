/*
 * Gson-mapped wrapper pairing a last_updated_time string with an untyped data payload.
 */
package jp.co.valvilio.point.model.beginnerlimit

import com.google.gson.annotations.SerializedName

data class BeginnerLimitInfo(
    @SerializedName("last_updated_time")
    var lastUpdatedTime: String? = null,
    @SerializedName("data")
    var data: Any?=null
)
