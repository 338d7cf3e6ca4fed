package jp.co.valvilio.point.model.compatibility

import com.google.gson.annotations.SerializedName

/**
 * Device OS info
 */
internal data class DeviceOsInfo(

    /**
     * Device release version
     */
    @SerializedName("release")
    val release: String,

    /**
     * Device API level
     */
    @SerializedName("sdk")
    val sdk: String
)
