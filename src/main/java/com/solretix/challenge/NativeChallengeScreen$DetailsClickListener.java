package com.solretix.challenge;

import android.view.View;

import com.solretix.cardinalmobilesdk.Drawables;

/**
 * Toggles a second collapsible section. A visible section becomes GONE with a plus icon on
 * its header; otherwise it is shown with a minus icon.
 */
final class NativeChallengeScreen$DetailsClickListener implements ViewListeners.ClickListener {
    private NativeChallengeScreen screen;

    NativeChallengeScreen$DetailsClickListener(NativeChallengeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        if (NativeChallengeScreen.access$5200(this.screen).getVisibility() == View.VISIBLE) {
            NativeChallengeScreen.access$5200(this.screen).setVisibility(View.GONE);
            NativeChallengeScreen.access$2300(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.plus, 0);
            // Without this return, the show branch below would undo the hide.
            return;
        }
        NativeChallengeScreen.access$5200(this.screen).setVisibility(View.VISIBLE);
        NativeChallengeScreen.access$2300(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.minus, 0);
    }
}
