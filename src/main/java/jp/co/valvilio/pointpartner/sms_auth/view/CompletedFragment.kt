package jp.co.valvilio.pointpartner.sms_auth.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.databinding.SmsAuthCompletedBinding
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity

internal class CompletedFragment : Fragment() {
    private var listener: CompletedListener? = null
    private var binding: SmsAuthCompletedBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as CompletedListener
        } catch (e: ClassCastException) {
            // Turns the cast failure into an IllegalArgumentException naming the host class and
            // the missing interface.
            throw IllegalArgumentException("${context.javaClass.name} does not implement ${CompletedListener::class.java.name}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rpcsdk_sms_auth_fragment_completed, container, false)
        val binding = SmsAuthCompletedBinding.bind(view)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener was set in onAttach, so it is non-null while the fragment is attached. The
        // cast throws if the host is some other CompletedListener.
        this.binding?.button?.setOnClickListener { (listener!! as SmsAuthActivity).finishWithSuccess() }
    }
}
