package jp.co.valvilio.point.view.barcode

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CompletableDeferred

/**
 * Holds the two deferred check results and the callbacks chosen from them.
 */
internal class BarcodeCheckViewModel : ViewModel() {

    var firstDeferred: CompletableDeferred<CheckResult>? = null
    var secondDeferred: CompletableDeferred<CheckResult>? = null

    /**
     * A callback left null makes that outcome a no-op.
     */
    var onError: (() -> Unit)? = null
    var onRetry: (() -> Unit)? = null

    /**
     * Dispatches the outcome based on the results from both deferreds.
     *
     * @param firstResult result of the first deferred (nullable)
     * @param secondResult result of the second deferred (nullable)
     */
    fun dispatchResults(
        firstResult: CheckResult?,
        secondResult: CheckResult?
    ) {

        // A missing result is handled like RetryExhaustedResult.
        val safeFirst = firstResult ?: RetryExhaustedResult
        val safeSecond = secondResult ?: RetryExhaustedResult

        val bothEqual = safeFirst == BeginnerCheckResult || safeFirst == CompletedResult
        val otherBothEqual = safeSecond == BeginnerCheckResult || safeSecond == CompletedResult

        // Order matters: ErrorResult on either side wins first. For example, RetryExhaustedResult
        // then CompletedResult calls onRetry, while CompletedResult on both sides reaches else and
        // calls onError.
        when {

            safeSecond == ErrorResult -> {
                onError?.invoke()
            }

            safeFirst == ErrorResult -> {
                onError?.invoke()
            }

            !bothEqual && !otherBothEqual -> {
                onRetry?.invoke()
            }

            !bothEqual && safeSecond == CompletedResult -> {
                onRetry?.invoke()
            }

            else -> {
                onError?.invoke()
            }
        }
    }

}
