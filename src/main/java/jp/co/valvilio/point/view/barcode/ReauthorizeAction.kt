/*
 * run only hands the next step to CounterEmitAction for the owning view model; nothing else
 * happens in it.
 */
package jp.co.valvilio.point.view.barcode

import jp.co.valvilio.point.util.TokenManager

/**
 * A refused barcode request moves to the next 401 step: 2 fetches again with a refreshed token,
 * 3 gives up (BarcodeFragment.onStatusChanged).
 */
class ReauthorizeAction(val owner: BarcodeInfoViewModel, val tokenManager: TokenManager) {
    fun run() {
        CounterEmitAction(owner).emit()
    }
}
