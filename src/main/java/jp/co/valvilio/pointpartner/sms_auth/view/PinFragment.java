/*
 * Shows the PIN entry screen. It inflates the layout, attaches PinTextWatcher and
 * PinClearTouchListener to the input, and sends the typed text to SmsAuthActivity.sanitizePinCode
 * when the keyboard Send action fires or the button is tapped. It also turns two ranges of the
 * help text into ClickableSpans: one opens the help page and the other calls showPhoneTab.
 * onAttach must run before any of these handlers, because each of them casts the stored listener
 * to SmsAuthActivity.
 */
package jp.co.valvilio.pointpartner.sms_auth.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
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

public class PinFragment extends Fragment {

    /**
     * Set in onAttach from the host context. The spans and submit handlers cast it to
     * SmsAuthActivity, so the host must be that activity.
     */
    public PinInputListener listener;
    public EditText pinInput;
    public TextView errorText;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Turns a host that does not implement PinInputListener into an IllegalArgumentException
        // that names both the host class and the interface.
        try {
            listener = (PinInputListener) context;
        } catch (ClassCastException exception) {
            throw new IllegalArgumentException(context.getClass().getName() + " does not implement "
                    + PinInputListener.class.getName());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rpcsdk_sms_auth_fragment_pin_input, container, false);

        // Text changed listener for clear button functionality
        pinInput = view.findViewById(R.id.sms_auth_edt_pin_number_input);
        // The watcher enlarges the text and shows the clear icon while typing, and shrinks it
        // again when the field is emptied.
        pinInput.addTextChangedListener(new PinTextWatcher(this));
        // Clear button functionality
        pinInput.setOnTouchListener(new PinClearTouchListener(this));

        // Listener for when the keyboard send button pressed
        pinInput.setOnEditorActionListener((textView, actionId, event) -> {
            // Only IME_ACTION_SEND submits. Returning true consumes that action, and returning
            // false for any other action leaves it to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //Listener back to activity
                ((SmsAuthActivity) listener).sanitizePinCode(pinInput.getText().toString());
                return true;
            }
            return false;
        });

        // Listener for when the send button is clicked
        Button submitPinButton = view.findViewById(R.id.sms_auth_btn_pin_number_send);
        submitPinButton.setOnClickListener(v -> {
            // Send event back to activity
            ((SmsAuthActivity) listener).sanitizePinCode(pinInput.getText().toString());
        });

        // Help text view display
        TextView txtHelp = view.findViewById(R.id.sms_auth_txt_pin_code_help);

        // Clickable spans inside the help text
        SpannableString spanString = new SpannableString(txtHelp.getText());
        // Span offsets are fixed character indices into the help string resource: 11–14 for the
        // help link and 21–30 for the support link. If the string is shorter than 30 characters,
        // setSpan throws IndexOutOfBoundsException. Changing the text also means changing these
        // numbers.
        spanString.setSpan(new HelpLinkSpan(this), 11, 14,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new SupportCallSpan(this), 21, 30,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        txtHelp.setText(spanString);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans, so
        // neither link would react.
        txtHelp.setMovementMethod(LinkMovementMethod.getInstance());

        return view;

    }
}
