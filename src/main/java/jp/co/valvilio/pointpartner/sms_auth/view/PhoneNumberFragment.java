package jp.co.valvilio.pointpartner.sms_auth.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.pointpartner.partnersdk.R;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

/**
 * Fragment for entering a phone number during the SMS authentication process.
 */

public class PhoneNumberFragment extends Fragment {

    public PhoneNumberListener listener;
    public EditText phoneInput;
    public TextView errorText;

    /**
     * The host must implement PhoneNumberListener. Otherwise attaching fails with
     * IllegalArgumentException naming the host class.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PhoneNumberListener) context;
        } catch (ClassCastException exception) {
            throw new IllegalArgumentException(context.getClass().getName() +
                    " does not implement " + PhoneNumberListener.class.getName());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rpcsdk_sms_auth_fragment_phone_number_input,
                container, false);

        // Text changed listener to format input
        phoneInput = view.findViewById(R.id.sms_auth_edit_phone_number_input);
        // The watcher and touch listener read phoneInput through this fragment, so the field is
        // assigned before they are attached.
        phoneInput.addTextChangedListener(new PhoneNumberTextWatcher(this));

        // Clear button functionality
        phoneInput.setOnTouchListener(new PhoneClearTouchListener(this));

        // Listener for when the keyboard send button pressed
        phoneInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the send action is consumed. The text passed on still holds the dashes the
            // watcher inserted. listener is cast to SmsAuthActivity, so the host must be that
            // activity.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //Listener back to activity
                ((SmsAuthActivity) listener).sanitizePhoneNumber(phoneInput.getText().toString());
                return true;
            }
            return false;
        });

        // Listener for when the send button is clicked
        Button submitButton = view.findViewById(R.id.sms_auth_btn_phone_number_send);
        // Sends the same formatted text as the keyboard send action.
        submitButton.setOnClickListener(v -> {
            // Send event back to activity
            ((SmsAuthActivity) listener).sanitizePhoneNumber(phoneInput.getText().toString());
        });

        return view;
    }
}
