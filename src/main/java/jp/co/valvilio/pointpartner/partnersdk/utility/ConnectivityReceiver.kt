/*
 * Bridges connectivity broadcasts to either a ConnectivityListener or a SessionListener. Each
 * public constructor sets exactly one of them, and onReceive works out availability once and
 * passes it to whichever is set.
 */
package jp.co.valvilio.pointpartner.partnersdk.utility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE (registered by the screens) and tells its
 * listener whether the network is available.
 */
class ConnectivityReceiver private constructor(
    private val connectivityListener: ConnectivityListener?,
    private val sessionListener: SessionListener?
) : BroadcastReceiver() {

    constructor(listener: ConnectivityListener) : this(listener, null)

    constructor(listener: SessionListener) : this(null, listener)

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val available = connectivityManager.activeNetworkInfo?.isConnected == true
        connectivityListener?.apply {
            onConnectionChanged(available)
            onRefresh(available)
            onVisibilityChanged(available)
        }
        sessionListener?.setAuthenticated(available)
    }
}
