/*
 * Posts a ShowKeyboardRunnable on the access$5300 view when it gains focus while enabled and
 * focusable, so the keyboard request runs later from that view's queue; losing focus does nothing.
 */
package com.solretix.challenge;

import android.view.View;

final class NativeChallengeScreen$FocusListener implements ViewListeners.FocusChangeListener {
    final NativeChallengeScreen screen;

    NativeChallengeScreen$FocusListener(NativeChallengeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && NativeChallengeScreen.access$5300(this.screen).isEnabled() && NativeChallengeScreen.access$5300(this.screen).isFocusable()) {
            NativeChallengeScreen.access$5300(this.screen).post(new NativeChallengeScreen$FocusListener$ShowKeyboardRunnable(this));
        }
    }
}
