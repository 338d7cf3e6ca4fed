package jp.co.valvilio.point.model.compatibility

import com.google.gson.annotations.SerializedName

/**
 * Device model info
 */
internal data class DeviceModelInfo(

    /**
     * Device brand
     */
    @SerializedName("brand")
    val brand: String,

    /**
     * Device manufacturer
     */
    @SerializedName("manufacturer")
    val manufacturer: String,

    /**
     * Device name
     */
    @SerializedName("device")
    val device: String,

    /**
     * Device display
     */
    @SerializedName("display")
    val display: String,

    /**
     * Device model
     */
    @SerializedName("model")
    val model: String,

    /**
     * Device product
     */
    @SerializedName("product")
    val product: String
)
