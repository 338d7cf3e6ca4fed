/*
 * Used as a tab's click listener, it takes the tap with an empty body and leaves the selection
 * unchanged.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.view.View;

/**
 * Taps on a tab. The tabs show the authentication steps, which move only as the screen moves
 * them, so a tap selects nothing.
 */
final class TabClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
