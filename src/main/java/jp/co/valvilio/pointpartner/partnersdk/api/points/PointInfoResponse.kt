/*
 * Holds four optional point balances behind read-only getters, plus a settable HTTP error code.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

data class PointInfoResponse(
    private val _fixedPoint: Int?,
    private val _unfixedPoint: Int?,
    private val _termPoint: Int?,
    private val _rCash: Int?,
    var httpErrorCode: Int
) {
    val fixedPoint: Int?
        get() = _fixedPoint
    val unfixedPoint: Int?
        get() = _unfixedPoint
    val termPoint: Int?
        get() = _termPoint
    val rCash: Int?
        get() = _rCash
    /**
     * Unfixed points are excluded and nulls count as 0: fixed 120, unfixed 30, term 5, cash null
     * gives 125.
     */
    val totalPoints: Int
        get() = (this.fixedPoint ?: 0) + (this.termPoint ?: 0) + (this.rCash ?: 0)
}
