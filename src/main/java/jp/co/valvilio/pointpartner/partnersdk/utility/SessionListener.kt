/*
 * ConnectivityReceiver calls setAuthenticated with its network-available flag on every broadcast
 * it receives.
 */
package jp.co.valvilio.pointpartner.partnersdk.utility

/**
 * Told whether the session can reach the servers, i.e. whether the network is available.
 */
interface SessionListener {
    fun setAuthenticated(status: Boolean)
}
