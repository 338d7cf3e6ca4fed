package jp.co.valvilio.point.util

import jp.co.valvilio.pointpartner.partnersdk.RPCManager

/**
 * Values the SDK's requests carry. The ids come from the app's set-up
 * (RPCManager.initialize(..).barcodeClient(id, secret)); the partner app's name and version
 * from the app itself.
 */
object ApiConstants {

    /** Staging hosts and pages. No set-up option selects staging, so production is used. */
    @JvmStatic
    val isStaging: Boolean = false

    /** The app id given to barcodeClient. */
    val APP_ID: String
        get() = RPCManager.config().barcodeClientId

    /** The partner app's name (its package name). */
    val APP_NAME: String
        get() = RPCManager.applicationContext().packageName

    /** The key given to barcodeClient. */
    val POINT_CUSTOMER_ID: String
        get() = RPCManager.config().barcodeClientSecret

    /** The app id given to barcodeClient. */
    val POINT_SERVICE_ID: String
        get() = RPCManager.config().barcodeClientId

    /** The client type of barcode requests. */
    const val BARCODE_CLIENT_TYPE = "android"

    val PARTNER_APP_NAME: String
        get() = APP_NAME

    /** The partner app's version name. */
    val PARTNER_APP_VERSION_NAME: String
        get() = RPCManager.applicationContext().let {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: ""
        }
}
