/*
 * Shows at most one session-expired dialog at a time: show does nothing while the recorded dialog
 * is still showing or while the activity is finishing. Only the button closes the dialog; it
 * dismisses it, starts RPCManager.logout and finishes the activity, in that order.
 */
package jp.co.valvilio.point.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCManager

/**
 * The session has expired: the user must sign in again. Closing the dialog signs the user out
 * of the SDK and closes the screen.
 */
object LoginDialogHelper {

    var dialog: Dialog? = null
    var activity: Activity? = null

    @JvmStatic
    fun show(activity: Activity) {
        // dialog?.isShowing == true treats a null dialog as not showing, so the first call always
        // goes ahead.
        if (activity.isFinishing || dialog?.isShowing == true) return
        val sessionDialog = Dialog(activity)
        sessionDialog.setContentView(R.layout.layout_session_expire_logout_dialog)
        sessionDialog.setCancelable(false)
        sessionDialog.findViewById<View>(R.id.btn_session_close).setOnClickListener {
            sessionDialog.dismiss()
            RPCManager.logout()
            activity.finish()
        }
        sessionDialog.show()
        dialog = sessionDialog
        this.activity = activity
    }
}
