/*
 * Carries the fields of a token request, named for JSON through Gson's SerializedName, and lets
 * Android move them in a Parcel. writeToParcel flattens the fields in a fixed order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order, so the
 * two must change together.
 */
package jp.co.valvilio.api.raeserver.engine.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TokenParam(
    @SerializedName("grantType")
    var grantType:GrantType?,

    @SerializedName("scopes")
    var scopes:Set<String>?,

    @SerializedName("username")
    var username:String?,

    @SerializedName("password")
    var password:String?,

    @SerializedName("refreshToken")
    var refreshToken:String?,

    @SerializedName("authorizationCode")
    var authorizationCode:String?,

    @SerializedName("mallId")
    var mallId:String?,

    @SerializedName("loginRoute")
    var loginRoute:String?
): Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes: a 0/1 flag before grantType and before
     * scopes, a count before the scope strings, then six plain strings.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else GrantType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else (0 until parcel.readInt())
            .map { parcel.readString() }
            .toCollection(mutableSetOf()) as Set<String>,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {}

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null grantType writes only the 0 flag; otherwise the enum name follows, which valueOf
        // maps back to the constant on read.
        if(grantType == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(grantType!!.name)
        }

        if(scopes == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // The size prefix tells the reader how many strings to take, e.g. {"read","write"} is
            // written as 1, 2, "read", "write".
            dest.writeInt(scopes!!.size)
            scopes!!.forEach { dest.writeString(it) }
        }

        dest.writeString(username)
        dest.writeString(password)
        dest.writeString(refreshToken)
        dest.writeString(authorizationCode)
        dest.writeString(mallId)
        dest.writeString(loginRoute)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TokenParam> {
            override fun createFromParcel(parcel: Parcel): TokenParam {
                return TokenParam(parcel)
            }

            override fun newArray(size: Int): Array<TokenParam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
