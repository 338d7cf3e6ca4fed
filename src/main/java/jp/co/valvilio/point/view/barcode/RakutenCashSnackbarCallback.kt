/*
 * Registered as the snackbar's callback. However the snackbar was dismissed, onDismissed sets the
 * frame to GONE so that it no longer takes up layout space.
 */
package jp.co.valvilio.point.view.barcode

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/** Hides the cash-info snackbar's frame once the snackbar is gone. */
class RakutenCashSnackbarCallback(private val view: FrameLayout) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        view.visibility = View.GONE
    }
}
