/*
 * Empty default bodies make each callback optional; ConnectivityReceiver hands all three the same
 * flag, so visible in onVisibilityChanged means the network is available.
 */
package jp.co.valvilio.pointpartner.partnersdk.utility

/**
 * Told whether the network is available, each time connectivity changes (and once at
 * registration, from the sticky broadcast). The screens name the callback differently, so each
 * overrides the one it uses; the receiver calls all three.
 */
interface ConnectivityListener {
    fun onConnectionChanged(isNetworkAvailable: Boolean) {}
    fun onRefresh(isNetworkAvailable: Boolean) {}
    fun onVisibilityChanged(visible: Boolean) {}
}
