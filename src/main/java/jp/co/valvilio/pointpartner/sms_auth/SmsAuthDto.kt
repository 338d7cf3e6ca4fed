/*
 * Holds one SMS authentication response as Gson maps it from JSON, binding each snake_case key to
 * its property through SerializedName.
 */
package jp.co.valvilio.pointpartner.sms_auth

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its
 * property null.
 */
data class SmsAuthDto(
        @SerializedName("result_status")
        var resultStatus: String? = null,
        @SerializedName("result_detail")
        var resultDetails: List<String>? = null,
        @SerializedName("auth_status")
        var authStatus: String? = null,
        @SerializedName("lock_countdown")
        var lockCountdown: Int? = null,
        @SerializedName("lock_type")
        var lockType: String? = null,
        @SerializedName("http_error_code")
        var httpErrorCode: Int? = null,
)
