/*
 * Bundles identifying strings and a version number describing one app install.
 */
package jp.co.valvilio.point.model.compatibility

data class AppDetails(
    val id: String,
    val key: String,
    val ver: Int,
    val installId: String,
    val sdkVer: String
)
