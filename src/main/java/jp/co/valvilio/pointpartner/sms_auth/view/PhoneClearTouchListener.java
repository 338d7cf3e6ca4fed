/*
 * Clears the phone field when a finger is lifted over its right-hand compound drawable. That
 * drawable is the clear icon that PhoneNumberTextWatcher adds while text is present.
 */
package jp.co.valvilio.pointpartner.sms_auth.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public final class PhoneClearTouchListener implements View.OnTouchListener {
    public final PhoneNumberFragment fragment;

    public PhoneClearTouchListener(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is checked, so a press counts as a tap on the icon only where the finger
        // is released.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right compound drawable (the clear icon)
            Drawable clearDrawable = fragment.phoneInput
                    .getCompoundDrawables()[2];
            if (clearDrawable != null) {
                // The hit zone ends at the field's right edge minus its right padding and is as
                // wide as the drawable. For example, right 600, padding 20 and a 48px icon give
                // the range 532 to 580.
                int clickableArea = fragment.phoneInput.getRight()
                        - fragment.phoneInput.getPaddingRight();
                int clickableAreaWidth = clickableArea
                        - clearDrawable.getBounds().width();
                if (event.getRawX() >= clickableAreaWidth
                        && event.getRawX() <= clickableArea) {
                    fragment.phoneInput.setText("");
                }
            }
        }
        // Returning false lets the EditText handle the same event itself, so it still moves the
        // cursor and opens the keyboard.
        return false;
    }
}
