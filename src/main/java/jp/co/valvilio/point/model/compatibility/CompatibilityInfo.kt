/*
 * Stores one compatibility result as a Room entity keyed by id, which Gson can also fill from
 * JSON.
 */
package jp.co.valvilio.point.model.compatibility

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
data class CompatibilityInfo(
    @PrimaryKey
    val id: Int,
    @SerializedName("api")
    var apiStatus: String = "",
    @SerializedName("compatibility")
    var compatibility : Int = -1,
    @SerializedName("message")
    var message : String = ""
)
