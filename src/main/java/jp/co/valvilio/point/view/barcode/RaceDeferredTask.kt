/*
 * Hands BarcodeCheckViewModel's two deferred check results to dispatchResults exactly once. select
 * reacts to whichever deferred completes first, then waits for the other under a timeout. A
 * timeout becomes RetryExhaustedResult, and an exception from the second await becomes
 * ErrorResult. Both deferreds must be set before run is called.
 */
package jp.co.valvilio.point.view.barcode

import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeoutOrNull

internal class RaceDeferredTask(
    private val viewModel: BarcodeCheckViewModel) {

    // Whichever deferred completes first waits up to 12 s for the other one.
    suspend fun run() {
        select<Unit> {
            viewModel.pointsResult!!.onAwait { pointsResult ->
                val barcodeResult = withTimeoutOrNull(12000L) {
                    try {
                        // A null deferred ends the block with null, which the elvis operator turns
                        // into RetryExhaustedResult, the same as a timeout.
                        viewModel.barcodeResult?.await() ?: return@withTimeoutOrNull null
                    } catch (_: Exception) {
                        // await rethrows a failed or cancelled deferred's exception;
                        // dispatchResults routes ErrorResult to onAllApisCompleted.
                        ErrorResult
                    }
                } ?: RetryExhaustedResult

                // The arguments are always passed in the same order, points first, whichever
                // deferred won.
                viewModel.dispatchResults(pointsResult, barcodeResult)
            }

            viewModel.barcodeResult!!.onAwait { barcodeResult ->
                val pointsResult = withTimeoutOrNull(12000L) {
                    try {
                        viewModel.pointsResult?.await() ?: return@withTimeoutOrNull null
                    } catch (_: Exception) {
                        ErrorResult
                    }
                } ?: RetryExhaustedResult

                viewModel.dispatchResults(pointsResult, barcodeResult)
            }
        }
    }
}
