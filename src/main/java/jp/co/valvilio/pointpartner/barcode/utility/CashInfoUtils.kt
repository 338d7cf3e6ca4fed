/*
 * Writes false under the snackbar's key in the preferences file named after the package; apply
 * saves the change asynchronously.
 */
package jp.co.valvilio.pointpartner.barcode.utility

import android.app.Activity
import android.content.Context

object CashInfoUtils {
    /** The cash-info snackbar is not shown again. */
    fun hideCashInfo(activity: Activity) {
        activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE).edit()
            .putBoolean("rpc.barcode.rakuten.cash.info", false).apply()
    }
}
