/*
 * Gson-mapped compatibility result with optional landscape and portrait entries. Its derived
 * properties pick the lower compatible value, map it to 0..2 or -1, and return the message of the
 * orientation that matches.
 */
package jp.co.valvilio.point.model.compatibility

import com.google.gson.annotations.SerializedName
import kotlin.math.min

internal data class CompatibilityResponse(
    @SerializedName(value = "result_status")
    val resultStatus: String,

    @SerializedName(value = "result_detail")
    val resultDetail: List<String>,

    @SerializedName(value = "landscape")
    val landscape: Compatibility?,

    @SerializedName(value = "portrait")
    val portrait: Compatibility?
) {

    /**
     * Ties go to portrait. For example, landscape 2 and portrait 1 give status 1, so the portrait
     * message is returned.
     */
    val compatibilityMessage: String
        get() {
            val landscapeMessage = landscape?.message.orEmpty()
            val portraitMessage = portrait?.message.orEmpty()
            // select message with min compatibility
            return if (compatibilityStatus == (portrait?.compatible ?: -1)) portraitMessage else landscapeMessage
        }

    // 0, 1 or 2; -1 when missing or out of range
    val compatibilityStatus: Int
        get() {
            // select min compatibility
            val landscapeCompatible = landscape?.compatible ?: -1
            val portraitCompatible = portrait?.compatible ?: -1
            // A missing orientation counts as -1 and wins the min, so the status becomes -1.
            return getStatus(min(portraitCompatible, landscapeCompatible))
        }

    private fun getStatus(status: Int) =
        if (status in 0..2) status else -1
}
