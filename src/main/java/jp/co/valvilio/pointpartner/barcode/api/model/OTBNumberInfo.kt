package jp.co.valvilio.pointpartner.barcode.api.model

import com.google.gson.annotations.SerializedName

/**
 * A one-time barcode as the barcode-without-UI call hands it out, copied by JSON name from the
 * barcode answer.
 */
data class OTBNumberInfo(
    @SerializedName("barcode_number")
    var barcodeNumber: String? = null,
    @SerializedName("renew_after")
    var renewAfter: String? = null,
    @SerializedName("points_usable")
    var pointsUsable: Int? = null
)
