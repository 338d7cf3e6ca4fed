/*
 * Bound to one target position, it ends an indicator move by writing that tab into the strip's
 * selection fields.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.view.animation.Animation;

/**
 * When the indicator animation ends, the strip's selection is the tab it moved to.
 */
final class TabAnimationListener implements Animation.AnimationListener {
    private final SlidingTabStrip strip;
    private final int position;

    TabAnimationListener(SlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        strip.selectedPosition = position;
        // A zero offset makes the next updateIndicatorPosition put the bar exactly under that tab
        // rather than between two tabs.
        strip.selectionOffset = 0f;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
