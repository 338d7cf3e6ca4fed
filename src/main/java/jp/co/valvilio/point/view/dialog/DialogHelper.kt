/*
 * Keeps one shared dialog for the whole process. Every public method builds an AlertDialog in the
 * SDK's alert style and passes it to show, which dismisses the previous dialog, shows the new one
 * and records it with its activity. currentDialog and currentActivity read and write the same two
 * fields, so a change through either name is seen through the other.
 */
package jp.co.valvilio.point.view.dialog

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import jp.co.valvilio.pointpartner.partnersdk.R

/**
 * The SDK's error dialogs. One dialog at a time; the dialog and its activity are kept so a
 * screen can drop them when it is destroyed (callers use both pairs of names).
 */
object DialogHelper {

    var dialog: Dialog? = null
    var activity: Activity? = null

    var currentDialog: Dialog?
        get() = dialog
        set(value) {
            dialog = value
        }

    var currentActivity: Activity?
        get() = activity
        set(value) {
            activity = value
        }

    /** A request failed: the general error. */
    @JvmStatic
    fun showErrorDialog(activity: Activity) {
        show(activity, AlertDialog.Builder(activity, R.style.RPCSDKTheme_Dialog_Alert)
            .setTitle(R.string.system_error_title)
            .setMessage(R.string.system_error_body)
            .setPositiveButton(R.string.rpcsdk_close, null))
    }

    /** The server reported a system error. */
    @JvmStatic
    fun showSystemErrorDialog(activity: Activity) {
        show(activity, AlertDialog.Builder(activity, R.style.RPCSDKTheme_Dialog_Alert)
            .setMessage(R.string.rpcsdk_barcode_dialog_system_error)
            .setPositiveButton(R.string.rpcsdk_close, null))
    }

    /** The SDK can no longer be used as it is; closing the dialog closes the screen. */
    @JvmStatic
    fun showForceUpdateDialog(activity: FragmentActivity?) {
        // A null activity shows nothing and leaves the recorded dialog as it was.
        if (activity == null) return
        // Not cancelable, so back presses and outside taps do nothing; only the button, which
        // finishes the activity, closes it.
        show(activity, AlertDialog.Builder(activity, R.style.RPCSDKTheme_Dialog_Alert)
            .setMessage(R.string.rpcsdk_barcode_dialog_system_error)
            .setCancelable(false)
            .setPositiveButton(R.string.rpcsdk_close) { _, _ -> activity.finish() })
    }

    private fun show(activity: Activity, builder: AlertDialog.Builder) {
        // A finishing activity gets no dialog, and the previous dialog stays shown and recorded.
        if (activity.isFinishing) return
        // Dismissing first keeps at most one of these dialogs on screen.
        dialog?.dismiss()
        dialog = builder.show()
        // Recorded after show, so the activity held always belongs to the dialog held.
        this.activity = activity
    }
}
