package jp.co.valvilio.point.view.barcode

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CompletableDeferred

/**
 * Holds the two deferred check results and the callbacks chosen from them.
 */
class BarcodeCheckViewModel : ViewModel() {

    var pointsResult: CompletableDeferred<CheckResult>? = null
    var barcodeResult: CompletableDeferred<CheckResult>? = null

    /**
     * A callback left null makes that outcome a no-op.
     */
    var onAllApisCompleted: (() -> Unit)? = null
    var onBothApisFailed: (() -> Unit)? = null

    /**
     * Dispatches the outcome based on the results from both deferreds.
     *
     * @param firstResult result of pointsResult (nullable)
     * @param secondResult result of barcodeResult (nullable)
     */
    fun dispatchResults(
        firstResult: CheckResult?,
        secondResult: CheckResult?
    ) {

        // A missing result is handled like RetryExhaustedResult.
        val safeFirst = firstResult ?: RetryExhaustedResult
        val safeSecond = secondResult ?: RetryExhaustedResult

        val firstDone = safeFirst == BeginnerCheckResult || safeFirst == CompletedResult
        val secondDone = safeSecond == BeginnerCheckResult || safeSecond == CompletedResult

        // Order matters: ErrorResult on either side wins first. For example, RetryExhaustedResult
        // then CompletedResult calls onBothApisFailed, while CompletedResult on both sides reaches
        // else and calls onAllApisCompleted.
        when {

            safeSecond == ErrorResult -> {
                onAllApisCompleted?.invoke()
            }

            safeFirst == ErrorResult -> {
                onAllApisCompleted?.invoke()
            }

            !firstDone && !secondDone -> {
                onBothApisFailed?.invoke()
            }

            !firstDone && safeSecond == CompletedResult -> {
                onBothApisFailed?.invoke()
            }

            else -> {
                onAllApisCompleted?.invoke()
            }
        }
    }

}
