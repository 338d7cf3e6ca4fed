/*
 * Shows the completed screen, whose single button finishes the host activity with success. The
 * host must implement CompletedListener, which onAttach checks, and must be a SmsAuthActivity for
 * the button to work.
 */
package jp.co.valvilio.pointpartner.sms_auth.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.databinding.SmsAuthLockedBinding

/**
 * Shows the user-locked screen. It only inflates and binds the layout, with no listeners, host
 * callback or state, so the screen offers no action of its own.
 */
internal class UserLockedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rpcsdk_sms_auth_fragment_user_locked, container, false)
        val binding = SmsAuthLockedBinding.bind(view)
        return binding.root
    }
}
