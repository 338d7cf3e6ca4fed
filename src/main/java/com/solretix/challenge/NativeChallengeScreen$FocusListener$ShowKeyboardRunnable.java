/*
 * Asks the system to show the soft keyboard for the access$5300 view of the owning listener's
 * screen. It gets the Context by calling get() on the value of access$4700. It does nothing when
 * getSystemService returns no InputMethodManager.
 */
package com.solretix.challenge;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class NativeChallengeScreen$FocusListener$ShowKeyboardRunnable implements Runnable {
    private NativeChallengeScreen$FocusListener owner;

    NativeChallengeScreen$FocusListener$ShowKeyboardRunnable(NativeChallengeScreen$FocusListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) ((Context) NativeChallengeScreen.access$4700(this.owner.screen).get()).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // SHOW_IMPLICIT: the system may choose not to show the keyboard.
            inputMethodManager.showSoftInput(NativeChallengeScreen.access$5300(this.owner.screen), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
