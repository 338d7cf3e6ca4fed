package com.solretix.challenge;

import android.view.View;

import com.solretix.cardinalmobilesdk.Drawables;

/**
 * Toggles a collapsible section. A visible section becomes GONE with a plus icon on its
 * header; otherwise it is shown with a minus icon.
 */
final class NativeChallengeScreen$ExpandClickListener implements ViewListeners.ClickListener {
    private NativeChallengeScreen screen;

    NativeChallengeScreen$ExpandClickListener(NativeChallengeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        if (NativeChallengeScreen.access$4100(this.screen).getVisibility() == View.VISIBLE) {
            NativeChallengeScreen.access$4100(this.screen).setVisibility(View.GONE);
            NativeChallengeScreen.access$3100(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.plus, 0);
            // Without this return, the show branch below would undo the hide.
            return;
        }
        NativeChallengeScreen.access$4100(this.screen).setVisibility(View.VISIBLE);
        NativeChallengeScreen.access$3100(this.screen).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, Drawables.minus, 0);
    }
}
