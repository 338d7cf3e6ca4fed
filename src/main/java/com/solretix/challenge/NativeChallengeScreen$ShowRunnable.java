/*
 * Puts the screen into a busy state. It disables access$3600, and also access$4200 when that is
 * non-null and access$3400 is true. For input type "01" it makes the access$5300 view unfocusable.
 * It then shows the access$2900 progress view and stops the window from taking touches.
 * HideRunnable undoes each of these steps under the same conditions.
 */
package com.solretix.challenge;

import android.view.View;
import android.view.WindowManager;

final class NativeChallengeScreen$ShowRunnable implements Runnable {
    private NativeChallengeScreen screen;

    NativeChallengeScreen$ShowRunnable(NativeChallengeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (NativeChallengeScreen.access$4200(this.screen) != null && NativeChallengeScreen.access$3400(this.screen)) {
            NativeChallengeScreen.access$4200(this.screen).setEnabled(false);
        }
        if (NativeChallengeScreen.access$4900(this.screen).equals("01")) {
            NativeChallengeScreen.access$5300(this.screen).setFocusable(false);
        }
        NativeChallengeScreen.access$3600(this.screen).setEnabled(false);
        // The view is made visible before touch is blocked, and the flag then covers the whole
        // window, not only the controls disabled above.
        NativeChallengeScreen.access$2900(this.screen).setVisibility(View.VISIBLE);
        // Block touch input while the progress view is shown
        this.screen.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
