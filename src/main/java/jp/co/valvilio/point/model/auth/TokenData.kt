package jp.co.valvilio.point.model.auth

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The token endpoint's answer, stored as the single row of its table (id 1, replaced on each
 * save). Both tokens are kept encrypted at rest.
 */
@Entity
data class TokenData(
    @PrimaryKey
    var id: Int = 1,
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null,
    @SerializedName("expires_in")
    var expiresIn: Long? = null,
    @SerializedName("token_type")
    var tokenType: String? = null,
    @SerializedName("scope")
    var scope: String? = null,
    @SerializedName("id_token")
    var idToken: String? = null
)
