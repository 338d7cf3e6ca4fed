/*
 * A Runnable for a Handler post: it clears the activity's flag first and then applies normal
 * brightness.
 */
package jp.co.valvilio.point.view.barcode

/** Ends a brightness boost. */
class RestoreBrightnessTask(private val activity: RPCBarcodeActivity) : Runnable {
    override fun run() {
        activity.setBrightnessFlag(false)
        activity.applyScreenBrightness(false)
    }
}
