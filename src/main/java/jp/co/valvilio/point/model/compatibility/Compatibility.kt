/*
 * Carries an integer compatibility flag and a message, read from JSON keys by Gson.
 */
package jp.co.valvilio.point.model.compatibility

import com.google.gson.annotations.SerializedName

data class Compatibility(
    @SerializedName("compatible")
    val compatible: Int,
    @SerializedName("message")
    val message: String
)
