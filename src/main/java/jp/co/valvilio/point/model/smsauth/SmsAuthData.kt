/*
 * Describes the JSON form of an SMS authentication result, with each field mapped to its key
 * through Gson's SerializedName.
 */
package jp.co.valvilio.point.model.smsauth

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so absent keys stay null, and only httpErrorCode can change
 * after construction.
 */
data class SmsAuthData(@SerializedName("result_status")  val resultStatus: String? = null,
                       @SerializedName("result_detail")  val resultDetail: List<String>? = null,
                       @SerializedName("auth_status")    val authStatus: String? = null,
                       @SerializedName("lock_countdown") val lockCountdown: Int? = null,
                       @SerializedName("lock_type")      val lockType: String? = null,
                       @SerializedName("http_error_code") var httpErrorCode: Int? = null)
