package jp.co.valvilio.point.view.barcode

/** The point card's host, as BarcodeFragment tells it. */
interface BarcodeActivityListener {
    /** A barcode the user asked for by a refresh is on the card. */
    fun onBarcodeRefreshed()
}
