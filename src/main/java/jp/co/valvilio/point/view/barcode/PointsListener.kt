package jp.co.valvilio.point.view.barcode

/** The point card's host, as PointsFragment tells it. */
interface PointsListener {
    /** The session is gone: the card goes back through onboarding. */
    fun resetToInitFlow()
}
