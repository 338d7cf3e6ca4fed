package jp.co.valvilio.point.model.compatibility

import com.google.gson.annotations.SerializedName

/**
 * Device carrier info
 */
internal data class DeviceCarrierInfo(

    /**
     * Carrier operator name
     */
    @SerializedName("name")
    val name: String,

    /**
     * Carrier mobile country code and mobile network code
     */
    @SerializedName("mccmnc")
    val mccmnc: String
)
