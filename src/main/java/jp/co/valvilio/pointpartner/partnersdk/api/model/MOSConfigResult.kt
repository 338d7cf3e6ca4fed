/*
 * Carries two integer barcode-delay settings, read by Gson from the JSON keys named in the
 * annotations, and passes them between Android components as a Parcelable.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MOSConfigResult(
    @SerializedName("barcodeDelayTimePSDK")
    var barcodeDelayTimeSDK: Int,
    @SerializedName("barcodeDelayPointsPSDK")
    var barcodeDelayPointsSDK: Int,
) : Parcelable {

    override fun describeContents(): Int = 0
    /**
     * The time value is written first and the points value second; Creator reads them back in that
     * same order, so the two methods must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(barcodeDelayTimeSDK)
        dest.writeInt(barcodeDelayPointsSDK)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MOSConfigResult> = Creator()
    }

    class Creator : Parcelable.Creator<MOSConfigResult> {
        override fun createFromParcel(parcel: Parcel): MOSConfigResult {
            return MOSConfigResult(parcel.readInt(),parcel.readInt())
        }

        override fun newArray(size: Int): Array<MOSConfigResult?> {
            return arrayOfNulls(size)
        }
    }
}
