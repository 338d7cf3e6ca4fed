/*
 * Room entity keeping a JSON string under an integer primary key that defaults to 1.
 */
package jp.co.valvilio.point.model.beginnerlimit

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class BeginnerLimitJson(
    var json: String? = null,
    @PrimaryKey
    val id: Int = 1
)
