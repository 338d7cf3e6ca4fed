/*
 * Describes the JSON body Gson builds from app identity, a test flag, a client clock string and
 * nested device model, OS, carrier and display details, using the snake_case keys given by each
 * SerializedName.
 */
package jp.co.valvilio.point.model.compatibility

import com.google.gson.annotations.SerializedName

/**
 * Internal, so only code in this module can build the request.
 */
internal data class CompatibilityRequest(
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("app_ver")
    val appVer: Int,
    @SerializedName("app_key")
    val appKey: String,
    @SerializedName("is_test")
    val isTest: Boolean,
    @SerializedName("client_clock")
    val clientClock: String,
    @SerializedName("client_app_installation_id")
    val clientAppInstallationId: String,
    @SerializedName("barcode_sdk_version")
    val barcodeSdkVersion: String,
    @SerializedName("device_model_info")
    val deviceModelInfo: DeviceModelInfo,
    @SerializedName("device_os_info")
    val deviceOsInfo: DeviceOsInfo,
    @SerializedName("device_carrier_info")
    val deviceCarrierInfo: DeviceCarrierInfo,
    @SerializedName("device_display_info")
    val deviceDisplayInfo: DeviceDisplayInfo
)
