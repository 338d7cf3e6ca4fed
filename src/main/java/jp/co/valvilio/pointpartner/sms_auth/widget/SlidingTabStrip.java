/*
 * Lays out the tab views in one horizontal row and paints the selection bar along the strip's
 * bottom edge. updateIndicatorPosition turns selectedPosition and selectionOffset into pixel
 * edges, setIndicatorPosition stores them and asks for a redraw, and draw paints them. While an
 * animated move runs, TabIndicatorAnimation and TabAnimationListener write these same fields.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

/**
 * Holds the tab views in a row and draws the selection indicator under them, between
 * indicatorLeft and indicatorRight.
 */
final class SlidingTabStrip extends LinearLayout {
    final SmsAuthTabLayout tabLayout;
    final Paint indicatorPaint = new Paint();
    /**
     * Bar thickness in pixels, measured up from the strip's bottom edge.
     */
    int indicatorHeight;
    boolean followsScrollPosition;
    /**
     * -1 means no tab. getChildAt returns null for it, so the edges stay at -1 and nothing is
     * drawn.
     */
    int selectedPosition = -1;
    /**
     * Progress toward the next tab. At 0 the bar sits exactly under the selected tab.
     */
    float selectionOffset;
    int indicatorLeft = -1;
    int indicatorRight = -1;
    boolean indicatorPositioned;

    SlidingTabStrip(SmsAuthTabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
        // ViewGroups are marked as not drawing by default. Without this the overridden draw would
        // be skipped and no bar would be painted.
        setWillNotDraw(false);
    }

    /**
     * Puts the indicator under the selected tab, moved toward the next tab by selectionOffset.
     */
    void updateIndicatorPosition() {
        View selected = getChildAt(selectedPosition);
        int left = -1;
        int right = -1;
        // Before the first layout the tab's width is 0, so the edges stay -1 and the bar stays
        // hidden.
        if (selected != null && selected.getWidth() > 0) {
            left = selected.getLeft();
            right = selected.getRight();
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                // Blends toward the next tab. With the selected tab at 0..100, the next at
                // 100..250 and an offset of 0.25, left becomes 25 and right 137 (137.5 truncated
                // by the int cast).
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
        }
        setIndicatorPosition(left, right);
    }

    void setIndicatorPosition(int left, int right) {
        // Only a real change schedules a redraw, so animation frames that round to the same edges
        // cost nothing.
        if (left != indicatorLeft || right != indicatorRight) {
            indicatorLeft = left;
            indicatorRight = right;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout must run first so that the tabs' getLeft and getRight already hold their
        // new values.
        super.onLayout(changed, l, t, r, b);
        // The tabs' edges are known now; a running indicator animation keeps its own course.
        Animation animation = getAnimation();
        if (animation == null || !animation.hasStarted() || animation.hasEnded()) {
            updateIndicatorPosition();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The bar needs a known, non-empty span. It is painted after super.draw, so it lies over
        // the tabs.
        if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
            canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(),
                    indicatorPaint);
        }
    }
}
