/*
 * Shows the audit-locked screen, whose link opens the address from SmsAuthConfig.url() in an
 * external viewer through the host activity. The host must implement AuthInputCallback, which
 * onAttach checks, and must also be a SmsAuthActivity for the casts in the click and start
 * handlers. The view binding is made in onCreateView and reused by the later lifecycle callbacks.
 * When the fragment stops, it hides the group and sets a flag. The next onStart then asks the host
 * to start authentication again and shows the group.
 */
package jp.co.valvilio.pointpartner.sms_auth.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.databinding.SmsAuthAuditLockedBinding
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthConfig

internal class AuditLockedFragment : Fragment(), View.OnClickListener {
    private var listener: AuthInputCallback? = null
    private var wasStopped = false
    private var binding: SmsAuthAuditLockedBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not an AuthInputCallback turns the cast failure into an
            // IllegalArgumentException naming both classes.
            listener = context as AuthInputCallback
        } catch (e: ClassCastException) {
            throw IllegalArgumentException("${context.javaClass.name} does not implement ${AuthInputCallback::class.java.name}")
        }
    }

    override fun onClick(view: View) {
        // Does nothing before onAttach has set the listener.
        listener?.let {
            (it as SmsAuthActivity).startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(SmsAuthConfig.url())))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rpcsdk_sms_auth_fragment_user_audit_locked, container, false)
        val binding = SmsAuthAuditLockedBinding.bind(view)
        this.binding = binding

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Coming back after the fragment was stopped: restart authentication
        if (wasStopped) {
            (listener as SmsAuthActivity?)?.startAuthentication()
            binding?.group!!.visibility = View.VISIBLE
            wasStopped = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Setting this only here means the first onStart after creation does not restart
        // authentication; only a start that follows a stop does.
        this.wasStopped = true
        binding?.group!!.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.link!!.setOnClickListener(this)
        binding?.group!!.visibility = View.VISIBLE
    }
}
