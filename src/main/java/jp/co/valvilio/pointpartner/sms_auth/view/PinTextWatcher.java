/*
 * Adjusts the PIN field's look as its text changes. Before every edit it sets 28dp text and puts
 * the clear icon on the right. Once the field becomes empty it goes back to 18dp text with no
 * compound drawables at all.
 */
package jp.co.valvilio.pointpartner.sms_auth.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import jp.co.valvilio.pointpartner.partnersdk.R;

/**
 * Text watcher class interacting with the pin input field
 *
 */

public final class PinTextWatcher implements TextWatcher {
    public final PinFragment fragment;

    public PinTextWatcher(PinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every change, including the one that empties the field. afterTextChanged
        // then undoes it when the result is empty.
        fragment.pinInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0F);
        fragment.pinInput
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rpcsdk_sms_auth_ic_clear, 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field hides the clear icon. PinClearTouchListener then sees a null drawable and
        // stops clearing.
        if (s.length() == 0) {
            fragment.pinInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            fragment.pinInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
