/*
 * An Animation whose only effect is on the strip. Each frame it interpolates both indicator edges
 * and passes them to setIndicatorPosition, which redraws only when an edge moves.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the strip's indicator edges from their start to their end positions.
 */
final class TabIndicatorAnimation extends Animation {
    private final SlidingTabStrip strip;
    private final int startLeft;
    private final int endLeft;
    private final int startRight;
    private final int endRight;

    TabIndicatorAnimation(SlidingTabStrip strip, int startLeft, int endLeft, int startRight, int endRight) {
        this.strip = strip;
        this.startLeft = startLeft;
        this.endLeft = endLeft;
        this.startRight = startRight;
        this.endRight = endRight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Each edge is blended by the interpolated time: a left edge going from 0 to 100 is at 50
        // when the time is 0.5, and Math.round turns 12.5 into 13.
        strip.setIndicatorPosition(Math.round(startLeft + (endLeft - startLeft) * interpolatedTime),
                Math.round(startRight + (endRight - startRight) * interpolatedTime));
    }
}
