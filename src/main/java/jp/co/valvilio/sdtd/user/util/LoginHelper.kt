/*
 * @JvmStatic lets Java call LoginHelper.logout(callback) directly. RPCManager signs out first,
 * then a non-null callback runs.
 */
package jp.co.valvilio.sdtd.user.util

import jp.co.valvilio.pointpartner.partnersdk.RPCManager

object LoginHelper {
    /** Signs the user out of the SDK, then runs the callback, if any. */
    @JvmStatic
    fun logout(callback: Runnable?) {
        RPCManager.logout()
        callback?.run()
    }
}
