/*
 * LinearLayout of page dots driven by a ViewPager. The constructor reads sizes, drawables and
 * animators from the rpcsdk_CircleIndicator attributes. setViewPager builds one dot per adapter
 * page and registers the page listener, and select switches a dot's drawable and runs its
 * animator. lastPosition, shared by setViewPager and the listener, records which dot is selected.
 */
package jp.co.valvilio.pointpartner.partnersdk.utility;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.valvilio.pointpartner.partnersdk.R;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot takes the selected drawable
 * and plays the animator, the others the unselected drawable and the animator reversed (or the
 * reverse animator when one is given).
 */
public class RPCCircleIndicator extends LinearLayout {
    private final int indicatorWidth;
    private final int indicatorHeight;
    private final int indicatorMargin;
    private final int animatorResId;
    private final int animatorReverseResId;
    private final int drawableResId;
    private final int drawableUnselectedResId;
    /**
     * -1 means no dot is selected yet; the listener checks for it before deselecting.
     */
    private int lastPosition = -1;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            // Both positions are checked against the dot count because the pager can report a page
            // with no dot, for example before setViewPager or after the adapter's count has
            // changed.
            if (lastPosition >= 0 && lastPosition < getChildCount()) {
                select(getChildAt(lastPosition), false, false);
            }
            if (position < getChildCount()) {
                select(getChildAt(position), true, false);
            }
            lastPosition = position;
        }
    };

    public RPCCircleIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.rpcsdk_CircleIndicator);
        // 5 dp converted to pixels and rounded: at density 2.75 that is 13.75, so 14 px, which is
        // used for width, height and margin when they are unset.
        final int defaultSize = Math.round(5 * getResources().getDisplayMetrics().density);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_width, defaultSize);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_height, defaultSize);
        indicatorMargin = a.getDimensionPixelSize(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_margin, defaultSize);
        animatorResId = a.getResourceId(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_animator, R.animator.rpcsdk_circle_indicator_scale_with_alpha);
        // 0 means no reverse animator was given; select then plays the forward animator backwards.
        animatorReverseResId = a.getResourceId(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_animator_reverse, 0);
        drawableResId = a.getResourceId(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_drawable, R.drawable.rpcsdk_circle_indicator_white_radius);
        // Without an unselected drawable, every dot uses the selected one and only the animator
        // tells them apart.
        drawableUnselectedResId = a.getResourceId(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_drawable_unselected, drawableResId);
        if (a.hasValue(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_orientation)) {
            // Only the VERTICAL value gives a vertical row; any other number falls back to
            // HORIZONTAL.
            setOrientation(a.getInt(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_orientation, HORIZONTAL) == VERTICAL ? VERTICAL : HORIZONTAL);
        }
        if (a.hasValue(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_gravity)) {
            setGravity(a.getInt(R.styleable.rpcsdk_CircleIndicator_rpcsdk_ci_gravity, 0));
        }
        a.recycle();
    }

    /**
     * Shows one dot per page of the pager's adapter and follows its page changes.
     */
    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter == null ? 0 : adapter.getCount();
        final int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            final View dot = new View(getContext());
            final LayoutParams params = new LayoutParams(indicatorWidth, indicatorHeight);
            if (getOrientation() == HORIZONTAL) {
                // Margins go on both sides along the row, so neighbouring dots sit two margins
                // apart, 10 dp with the defaults.
                params.leftMargin = indicatorMargin;
                params.rightMargin = indicatorMargin;
            } else {
                params.topMargin = indicatorMargin;
                params.bottomMargin = indicatorMargin;
            }
            addView(dot, params);
            // immediate shows each dot's starting state without animation.
            select(dot, i == current, true);
        }
        lastPosition = current;
        // Removing the listener first keeps repeated setViewPager calls on the same pager from
        // registering it twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void select(final View dot, final boolean selected, final boolean immediate) {
        dot.setBackgroundResource(selected ? drawableResId : drawableUnselectedResId);
        final boolean reversed = !selected && animatorReverseResId == 0;
        // A fresh animator is loaded on every call, so each dot's animation is independent of the
        // others.
        final Animator animator = AnimatorInflater.loadAnimator(getContext(), selected || reversed ? animatorResId : animatorReverseResId);
        if (reversed) {
            // Maps time t to |1 - t|, so the animator runs from its end state back to its start: t
            // 0.25 becomes 0.75.
            animator.setInterpolator(value -> Math.abs(1.0f - value));
        }
        if (immediate) {
            animator.setDuration(0);
        }
        animator.setTarget(dot);
        animator.start();
    }
}
