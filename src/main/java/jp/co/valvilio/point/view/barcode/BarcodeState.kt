package jp.co.valvilio.point.view.barcode

import jp.co.valvilio.point.model.barcode.BarcodeNumberInfoResponse
import jp.co.valvilio.point.model.compatibility.CompatibilityInfo

/** What the barcode part of the card shows. */
sealed class BarcodeState

/** A barcode is being fetched. */
object LoadingState : BarcodeState()

/** The fetch failed; the code comes separately (httpErrorCodeEventView). */
class ErrorState(val message: String, val barcodeResponse: BarcodeNumberInfoResponse?) : BarcodeState()

/** A barcode answer together with the device check's answer. */
class CompatibilityResult(
    val compatibilityInfo: CompatibilityInfo?,
    val barcodeResponse: BarcodeNumberInfoResponse?,
    val notifyCompletion: Boolean
) : BarcodeState()
