/*
 * Sets the owner's step counter straight back to 1 and emits nothing.
 */
package jp.co.valvilio.point.view.barcode

/** A refresh the user asked for starts a new round of the 401 steps. */
class RefreshAction(val owner: BarcodeInfoViewModel) {
    fun run() {
        owner.currentStep = 1
    }
}
