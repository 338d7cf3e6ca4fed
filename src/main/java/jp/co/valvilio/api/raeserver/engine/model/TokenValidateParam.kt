/*
 * Holds an access token and the scopes to check it against, serialized to JSON by Gson and to an
 * Android Parcel by writeToParcel, with CREATOR rebuilding it through the private Parcel
 * constructor.
 */
package jp.co.valvilio.api.raeserver.engine.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TokenValidateParam(
        @SerializedName("accessToken")
        var accessToken:String?,
        @SerializedName("scopes")
        var scopes:Set<String>?
): Parcelable {
    /**
     * Reads accessToken first, then a flag where 0 means null scopes and anything else means a
     * count followed by that many strings.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else (0 until parcel.readInt())
            .map { parcel.readString() }
            .toCollection(mutableSetOf()) as Set<String>
    ) {
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        // Empty scopes still write flag 1 and count 0, so they read back as an empty set, not
        // null.
        if(scopes == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(scopes!!.size)
            scopes!!.forEach { dest.writeString(it) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TokenValidateParam> {
            override fun createFromParcel(parcel: Parcel): TokenValidateParam {
                return TokenValidateParam(parcel)
            }

            override fun newArray(size: Int): Array<TokenValidateParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
