/*
 * Holds the string under the json key, which this class leaves unparsed.
 */
package jp.co.valvilio.point.model.listcontent

import com.google.gson.annotations.SerializedName

data class PsdkBanner(
    @SerializedName("json")
    val json: String
)
