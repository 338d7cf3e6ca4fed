/*
 * DialogFragment whose AlertDialog is built from its arguments, so the same dialog is rebuilt when
 * the fragment is recreated.
 */
package jp.co.valvilio.pointpartner.sms_auth

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.co.valvilio.pointpartner.partnersdk.R

/**
 * An error dialog of the SMS screen: optional "title", "message", and a button "action" that
 * closes it (arguments).
 */
class SmsAuthDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws IllegalStateException when no arguments were set; absent keys
        // give null, and the title or message is then left out.
        val arguments = requireArguments()
        return AlertDialog.Builder(requireContext(), R.style.RPCSDKSMSAuthTheme_Dialog_Alert)
            .setTitle(arguments.getString("title"))
            .setMessage(arguments.getString("message"))
            .setPositiveButton(arguments.getString("action")) { _, _ -> dismiss() }
            .create()
    }
}
