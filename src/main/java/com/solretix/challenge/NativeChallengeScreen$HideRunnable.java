/*
 * Runnable that returns the screen to an interactive state, and the counterpart of ShowRunnable.
 */
package com.solretix.challenge;

import android.view.View;
import android.view.WindowManager;

/**
 * Undoes ShowRunnable: re-enables the same controls, hides the progress view and
 * clears the touch-blocking flag.
 */
final class NativeChallengeScreen$HideRunnable implements Runnable {
    private NativeChallengeScreen screen;

    NativeChallengeScreen$HideRunnable(NativeChallengeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // This uses the same null and access$3400 check as ShowRunnable, so access$4200 is
        // re-enabled only under the condition in which it was disabled.
        if (NativeChallengeScreen.access$4200(this.screen) != null && NativeChallengeScreen.access$3400(this.screen)) {
            NativeChallengeScreen.access$4200(this.screen).setEnabled(true);
        }
        // Only for input type "01" did ShowRunnable make the access$5300 view unfocusable, so only
        // then is focus restored.
        if (NativeChallengeScreen.access$4900(this.screen).equals("01")) {
            NativeChallengeScreen.access$5300(this.screen).setFocusable(true);
        }
        NativeChallengeScreen.access$2900(this.screen).setVisibility(View.GONE);
        // Allow touch input again
        this.screen.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        NativeChallengeScreen.access$3600(this.screen).setEnabled(true);
    }
}
