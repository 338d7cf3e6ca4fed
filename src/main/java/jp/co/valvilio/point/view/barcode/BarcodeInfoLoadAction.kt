/*
 * Loads barcode info from the owner's repository into the owner's barcode state.
 */
package jp.co.valvilio.point.view.barcode

class BarcodeInfoLoadAction(val owner: BarcodeInfoViewModel) {

    suspend fun load() {
        owner.barcodeInfoState.value =
            owner.barcodeRepository.getBarcodeInfo(owner.keystoreManager)
    }
}
