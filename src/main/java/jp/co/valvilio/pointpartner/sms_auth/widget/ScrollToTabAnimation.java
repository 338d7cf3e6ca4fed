/*
 * The animation framework calls applyTransformation on each frame with the interpolated time, and
 * scrollTo puts the layout at the matching x with y fixed at 0; the start and end offsets are
 * fixed at construction.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Scrolls the tab layout from one x position to another.
 */
final class ScrollToTabAnimation extends Animation {
    private final SmsAuthTabLayout layout;
    private final int fromX;
    private final int toX;

    ScrollToTabAnimation(SmsAuthTabLayout layout, int fromX, int toX) {
        this.layout = layout;
        this.fromX = fromX;
        this.toX = toX;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The position is linear in the interpolated time: from 100 to 300, time 0.25 gives 150.
        layout.scrollTo(Math.round(fromX + (toX - fromX) * interpolatedTime), 0);
    }
}
