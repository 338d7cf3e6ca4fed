/*
 * Clears the PIN field when a finger is lifted over its right-hand clear icon. PinTextWatcher
 * shows that icon while text is present and removes it when the field is empty.
 */
package jp.co.valvilio.pointpartner.sms_auth.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener class interacting with the clear button in the PIN input screen
 *
 */

public final class PinClearTouchListener implements View.OnTouchListener {
    public final PinFragment fragment;

    public PinClearTouchListener(PinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release (ACTION_UP) is tested. Down and move events fall through untouched.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Index 2 is the right compound drawable (the clear icon)
            Drawable clearDrawable = fragment.pinInput
                    .getCompoundDrawables()[2];
            // After PinTextWatcher empties the compound drawables, slot 2 is null, so no tap can
            // clear the field.
            if (clearDrawable != null) {
                // Hit zone is from (right - paddingRight - drawable width) to (right -
                // paddingRight). For example, 700 - 24 = 676, and with a 48px icon the range is
                // 628 to 676.
                int clickableArea = fragment.pinInput.getRight()
                        - fragment.pinInput.getPaddingRight();
                int clickableAreaWidth = clickableArea
                        - clearDrawable.getBounds().width();
                if (event.getRawX() >= clickableAreaWidth
                        && event.getRawX() <= clickableArea) {
                    fragment.pinInput.setText("");
                }
            }
        }
        // Returning false keeps the EditText's own touch handling, such as cursor placement and
        // the keyboard.
        return false;
    }
}
