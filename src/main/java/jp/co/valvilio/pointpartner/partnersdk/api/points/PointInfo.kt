/*
 * Room row holding one point value and its timestamp; id is the primary key and defaults to 0.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity
data class PointInfo(
    @PrimaryKey
    val id: Int = 0,
    @SerializedName("value")
    var value: Int = 0,
    @SerializedName("timestamp")
    var timestamp: Long = 0L
)
