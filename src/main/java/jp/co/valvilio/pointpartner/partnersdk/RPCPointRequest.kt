/*
 * A cancellable handle for a points request, together with a listener that receives either the
 * points or an error.
 */
package jp.co.valvilio.pointpartner.partnersdk

/** A running total-points request. */
interface RPCPointRequest {
    fun cancel()

    /** The outcome of a total-points request, on the main thread. */
    interface OnPointListener {
        fun onSuccess(points: Int)
        fun onError()
    }
}
