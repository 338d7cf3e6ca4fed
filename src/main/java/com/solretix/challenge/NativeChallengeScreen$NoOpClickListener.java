/*
 * Click listener whose onClick ignores the clicked view and does nothing.
 */
package com.solretix.challenge;

import android.view.View;

final class NativeChallengeScreen$NoOpClickListener implements ViewListeners.ClickListener {
    NativeChallengeScreen$NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
