package jp.co.valvilio.point.model.barcode

import com.google.gson.annotations.SerializedName

/**
 * The one-time barcode answer. The barcode fields carry the same JSON names as
 * [BarcodeNumberInfo], which is filled from this one by name. httpErrorCode is set on this side:
 * null for an answer that arrived, else the HTTP code, -201 (unknown host) or -200 (other failure).
 */
data class BarcodeNumberInfoResponse(
    @SerializedName("result_status")
    var resultStatus: String? = null,
    @SerializedName("result_detail")
    var resultDetail: List<String> = emptyList(),
    @SerializedName("barcode_number")
    var barcodeNumber: String? = null,
    @SerializedName("renew_after")
    var renewAfter: String? = null,
    @SerializedName("points_usable")
    var pointsUsable: Int? = null,
    var httpErrorCode: Int? = null
)
