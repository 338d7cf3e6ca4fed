package jp.co.valvilio.point.model.barcode

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The last one-time barcode, the single row of its table (id 1). The fields are filled by name
 * from the barcode response through Gson, so their JSON names are the response's. The number is
 * stored encrypted; fromCacheData marks a copy read back from the table.
 */
@Entity
data class BarcodeNumberInfo(
    @PrimaryKey
    var id: Int = 1,
    @SerializedName("barcode_number")
    var barcodeNumber: String? = null,
    @SerializedName("renew_after")
    var renewAfter: String? = null,
    @SerializedName("points_usable")
    var pointsUsable: Int? = null,
    var fromCacheData: Boolean = false
)
