package jp.co.valvilio.pointpartner.sms_auth.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import jp.co.valvilio.pointpartner.partnersdk.R;

/**
 * Formats the phone field as digit groups 3-4-rest, caps it at 11 digits and keeps the cursor next
 * to the edit. It also switches text size and icon between the empty and non-empty states.
 */
public final class PhoneNumberTextWatcher implements TextWatcher {
    public final PhoneNumberFragment fragment;
    public String previousText;
    public boolean isDeleting;
    public int changeCount;
    public int cursorPosition;

    public PhoneNumberTextWatcher(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        fragment.phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0F);
        fragment.phoneInput
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rpcsdk_sms_auth_ic_clear, 0);

        // Kept so onTextChanged can tell a deletion from an insertion by comparing lengths.
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A same-length replacement counts as not deleting.
        isDeleting = previousText.length() > s.length();
        changeCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When empty, the field shows the smaller text and a left phone icon with no clear icon.
        // The next edit restores both in beforeTextChanged.
        if (s.length() == 0) {
            fragment.phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            fragment.phoneInput.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.rpcsdk_sms_auth_ic_phone, 0, 0, 0);
        }

        // Remove text changed listener to prevent recursive call
        fragment.phoneInput.removeTextChangedListener(this);

        // Remove all non-digit characters from the input
        String phoneNumber = s.toString().replaceAll("[^0-9]", "").trim();

        // Limit the length of the phone number digits
        if (phoneNumber.length() > 11) {
            phoneNumber = phoneNumber.substring(0, 11);
        }

        // If the input is 8 to 11 characters long, format the text with
        // dashes: 090-1234-1234
        if (phoneNumber.length() >= 8) {
            // Eleven digits "09012345678" become "090-1234-5678", and eight digits "09012345"
            // become "090-1234-5".
            phoneNumber = phoneNumber.substring(0, 3)
                    + "-"
                    + phoneNumber.substring(3, 7)
                    + "-"
                    + phoneNumber.substring(7);
        }

        // If the input is 4 to 7 characters long, format the text with one dash: 090-1234
        else if (phoneNumber.length() >= 4) {
            phoneNumber = phoneNumber.substring(0, 3)
                    + "-"
                    + phoneNumber.substring(3);
        }

        // Restore cursor position
        cursorPosition = changeCount / 4 + fragment.phoneInput.getSelectionStart();
        // Replacing the whole text resets the selection, so it is set again below.
        fragment.phoneInput.setText(phoneNumber);

        // If the cursor position is greater than phone number length return to end of number
        if (cursorPosition > phoneNumber.length()) {
            cursorPosition = phoneNumber.length();
        }
        // If the cursor position is on a non-digit character, move it
        else if (cursorPosition > 0 && !Character.isDigit(phoneNumber.charAt(cursorPosition - 1))) {
            if (!isDeleting) {
                // If the user adds new digits, move the cursor right
                cursorPosition++;
            } else {
                // If the user delete text, move the cursor left
                cursorPosition--;
            }
        }
        fragment.phoneInput.setSelection(cursorPosition);

        // Reset the listener
        fragment.phoneInput.addTextChangedListener(this);
    }
}
