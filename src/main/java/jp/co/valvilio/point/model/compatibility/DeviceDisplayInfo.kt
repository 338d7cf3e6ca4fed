package jp.co.valvilio.point.model.compatibility

import com.google.gson.annotations.SerializedName

/**
 * Device display info
 */
internal data class DeviceDisplayInfo(

    /**
     * Device Display widthPx
     */
    @SerializedName("widthpx")
    val widthPx: String,

    /**
     * Device Display heightPx
     */
    @SerializedName("heightpx")
    val heightPx: String,

    /**
     * Device Display densityDpi
     */
    @SerializedName("densityDpi")
    val densityDpi: String,

    /**
     * Device Display xdpi
     */
    @SerializedName("xdpi")
    val xdpi: String,

    /**
     * Device Display ydpi
     */
    @SerializedName("ydpi")
    val ydpi: String
)
