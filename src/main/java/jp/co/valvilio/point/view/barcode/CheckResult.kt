package jp.co.valvilio.point.view.barcode

/** How one side (points or barcode) of the point card's check ended. */
sealed interface CheckResult

/** The answer was an error, which that side already showed. */
object ErrorResult : CheckResult

/** The side gave up after its retries (or the wait ran out). */
object RetryExhaustedResult : CheckResult

/** The answer arrived; the barcode side goes on to the beginner-limit check. */
object BeginnerCheckResult : CheckResult

/** The side is done. */
object CompletedResult : CheckResult
