/*
 * Holds a token response, mapped from JSON keys such as access_token through Gson, and implements
 * Parcelable so Android can carry it in a Parcel. writeToParcel and the private Parcel constructor
 * used by CREATOR must agree field by field and in order.
 */
package jp.co.valvilio.api.raeserver.engine.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TokenResult(
    @SerializedName("access_token")
    var accessToken:String?,
    @SerializedName("refresh_token")
    var refreshToken:String?,
    @SerializedName("token_type")
    var tokenType:String?,
    @SerializedName("expires_in")
    var expiresIn:Int,
    @SerializedName("scope")
    var scopes:Set<String>?,
    var isFirstTime:Boolean = false
): Parcelable {

    /**
     * Order must mirror writeToParcel: three strings, expiresIn, the scopes flag with its optional
     * count and strings, then isFirstTime as an int.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            if (parcel.readInt() == 0) null else (0 until parcel.readInt())
                    .map { parcel.readString() }
                    .toCollection(mutableSetOf()) as Set<String>,
            parcel.readInt() != 0
    ) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(refreshToken)
        dest.writeString(tokenType)
        dest.writeInt(expiresIn)
        // Null scopes write only 0, while an empty set writes 1 and 0, so the reader can tell the
        // two apart.
        if(scopes == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(scopes!!.size)
            scopes!!.forEach { dest.writeString(it) }
        }
        // Parcel has no boolean write here, so the flag goes as 1 or 0, and any nonzero value
        // reads back as true.
        dest.writeInt(if(isFirstTime) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TokenResult> {
            override fun createFromParcel(parcel: Parcel): TokenResult {
                return TokenResult(parcel)
            }

            override fun newArray(size: Int): Array<TokenResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
