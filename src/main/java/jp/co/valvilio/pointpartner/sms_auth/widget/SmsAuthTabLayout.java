/*
 * Lays out one tab per ViewPager page in a horizontally scrolling row. All tab views live in one
 * SlidingTabStrip child, which also holds the selection indicator's position. The constructor
 * reads Material TabLayout style attributes into padding, width, mode and gravity fields, and
 * package-level static accessors expose them to the helper classes. setupWithViewPager builds the
 * tabs, registers a PageChangeListener on the pager and installs a ViewPagerTabSync as the
 * selection listener. selectTab and setScrollPosition then keep the selected state, the scroll
 * offset and the indicator in step, jumping or animating through animateToTab.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.R;

import java.util.ArrayList;

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthTabSelectedListener;

/**
 * Horizontally scrolling layout of text tabs that can be set up with a ViewPager.
 */
public class SmsAuthTabLayout extends HorizontalScrollView {
    /**
     * Mode value 0. The only other mode this class branches on is 1, which is also the default
     * read in the constructor.
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * Shared by both the scroll animation and the indicator animation, so the two move on the same
     * curve.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * List index equals each Tab's position field. setupWithViewPager keeps the two in step as
     * tabs are appended.
     */
    private final ArrayList<Tab> tabs;
    /**
     * Null until the first selectTab call. selectTab treats null, or a position of -1, as "never
     * selected" and jumps instead of animating.
     */
    private Tab selectedTab;
    private int tabPaddingStart;
    private int tabPaddingTop;
    private int tabPaddingEnd;
    private int tabPaddingBottom;
    private final int tabBackgroundRes;
    private SmsAuthTabSelectedListener tabSelectedListener;
    private final int mode;
    private final int tabTextAppearance;
    private final int tabMaxWidth;
    private final int tabMinWidth;
    private int selectedTextColor;
    private boolean hasSelectedTextColor;
    private int tabGravity;
    /**
     * The only child added to this scroll view. Every tab view is added to it, so its child
     * indices match tab positions.
     */
    private final SlidingTabStrip tabStrip;
    /**
     * Created lazily in setupWithViewPager and shared by every TabView.
     */
    private TabClickListener tabClickListener;

    /**
     * Recomputed in each onMeasure: measured width minus 56dp, unless a non-zero tabMaxWidth is
     * smaller.
     */
    private int maxVisibleWidth;


    /**
     * Returns the scrollX that centres the tab at position, shifted toward the next tab by
     * positionOffset times half of both tabs' widths. Example: left 200, width 100, next width
     * 140, offset 0.5 and view width 400 give 200 + 0.5·240·0.5 = 260, then 260 + 50 − 200 = 110.
     * In mode 1 the result is always 0. position must index an existing child.
     */
    private int getScrollPositionForTab(int position, float positionOffset) {
        if (mode == MODE_SCROLLABLE) {
            View selectedChild = tabStrip.getChildAt(position);
            View nextChild = position + 1 < tabStrip.getChildCount()
                    ? tabStrip.getChildAt(position + 1) : null;
            int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
            int nextWidth = nextChild != null ? nextChild.getWidth() : 0;

            float scrollBase = selectedChild.getLeft() + (positionOffset
                    * (selectedWidth + nextWidth) * 0.5f);

            int scrollOffset = (int) (scrollBase + (selectedChild.getWidth() * 0.5f)
                    - (getWidth() * 0.5f));
            return scrollOffset;
        }
        return 0;
    }

    /**
     * Moves the scroll and the indicator to newPosition with 300ms animations. It falls back to an
     * immediate setScrollPosition when the view is not yet attached and laid out.
     */
    private void animateToTab(int newPosition) {
        // Cancels any running scroll animation on this view before a new one starts.
        this.clearAnimation();

        // -1 is what selectTab passes for a null tab, so nothing moves.
        if (newPosition == -1) {
            return;
        }

        if (this.getWindowToken() == null || !ViewCompat.isLaidOut(this)) {
            // If the view is not ready for animation, just draw the new position now
            setScrollPosition(newPosition, 0f);
            return;
        }

        int startScrollX = getScrollX();
        int targetScrollX = getScrollPositionForTab(newPosition, 0f);
        // The scroll animation starts only when the target scroll offset differs from the current
        // one.
        if (startScrollX != targetScrollX) {
            Animation scrollAnimation = new ScrollToTabAnimation(this, startScrollX, targetScrollX);
            scrollAnimation.setInterpolator(INTERPOLATOR);
            scrollAnimation.setDuration(300L);
            startAnimation(scrollAnimation);
        }

        boolean isRtl = ViewCompat.getLayoutDirection(tabStrip) == View.LAYOUT_DIRECTION_RTL;
        View selectedTitle = tabStrip.getChildAt(newPosition);
        int currentLeft = selectedTitle.getLeft();
        int currentRight = selectedTitle.getRight();
        int targetLeft;
        int targetRight;

        // For a neighbouring tab, the values handed to TabIndicatorAnimation are the indicator's
        // present edges. For a jump of two or more tabs, both values collapse to one point 24dp
        // beyond the new tab on the side facing the old selection, and the side is mirrored in
        // RTL. Example: LTR, new tab spanning 100–200 and a jump left by three tabs gives 200 +
        // 24dp.
        if (Math.abs(newPosition - tabStrip.selectedPosition) <= 1) {
            targetLeft = tabStrip.indicatorLeft;
            targetRight = tabStrip.indicatorRight;
        } else {
            int offset = tabStrip.tabLayout.dpToPx(24);
            if (newPosition < tabStrip.selectedPosition) {
                if (isRtl) {
                    targetRight = targetLeft = currentLeft - offset;
                } else {
                    targetRight = targetLeft = currentRight + offset;
                }
            } else {
                if (isRtl) {
                    targetRight = targetLeft = currentRight + offset;
                } else {
                    targetRight = targetLeft = currentLeft - offset;
                }
            }
        }

        // The indicator animation is skipped when these values already equal the new tab's edges.
        if (targetLeft != currentLeft || targetRight != currentRight) {
            Animation animator = new TabIndicatorAnimation(tabStrip, targetLeft, currentLeft, targetRight,
                    currentRight);
            animator.setInterpolator(INTERPOLATOR);
            animator.setDuration(300);
            // The listener gets newPosition along with the strip.
            animator.setAnimationListener(new TabAnimationListener(tabStrip, newPosition));
            tabStrip.startAnimation(animator);
        }
    }

    /**
     * Rounds density × dps. For example, density 2.75 and 24dp give 66px.
     */
    private int dpToPx(int dps) {
        return Math.round(getResources().getDisplayMetrics().density * dps);
    }

    /**
     * Package-level static accessors let helper classes read and change this layout's private
     * configuration without making the fields public.
     */
    static ArrayList<Tab> getTabs(SmsAuthTabLayout layout) {
        return layout.tabs;
    }

    static SlidingTabStrip getTabStrip(SmsAuthTabLayout layout) {
        return layout.tabStrip;
    }

    static int getTabPaddingStart(SmsAuthTabLayout layout) {
        return layout.tabPaddingStart;
    }

    static int getTabPaddingTop(SmsAuthTabLayout layout) {
        return layout.tabPaddingTop;
    }

    static int getTabPaddingEnd(SmsAuthTabLayout layout) {
        return layout.tabPaddingEnd;
    }

    static int getTabPaddingBottom(SmsAuthTabLayout layout) {
        return layout.tabPaddingBottom;
    }

    static int getTabTextAppearance(SmsAuthTabLayout layout) {
        return layout.tabTextAppearance;
    }

    static int getSelectedTextColor(SmsAuthTabLayout layout) {
        return layout.selectedTextColor;
    }

    static boolean hasSelectedTextColor(SmsAuthTabLayout layout) {
        return layout.hasSelectedTextColor;
    }

    static int getTabBackgroundRes(SmsAuthTabLayout layout) {
        return layout.tabBackgroundRes;
    }

    static int getTabMinWidth(SmsAuthTabLayout layout) {
        return layout.tabMinWidth;
    }

    static int getMaxVisibleWidth(SmsAuthTabLayout layout) {
        return layout.maxVisibleWidth;
    }

    static int getTabGravity(SmsAuthTabLayout layout) {
        return layout.tabGravity;
    }

    static int getMode(SmsAuthTabLayout layout) {
        return layout.mode;
    }

    static void setTabGravity(SmsAuthTabLayout layout, int tabGravity) {
        layout.tabGravity = tabGravity;
    }

    static int convertDpToPx(SmsAuthTabLayout layout, int dps) {
        return layout.dpToPx(dps);
    }

    public SmsAuthTabLayout(Context context) {
        this(context, null);
    }

    public SmsAuthTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the strip first, then applies style attributes to it and to the padding, width, mode
     * and gravity fields.
     */
    public SmsAuthTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.tabs = new ArrayList<>();

        setHorizontalScrollBarEnabled(false);
        // fillViewport lets the strip stretch to the visible width when the tabs are narrower than
        // the screen.
        setFillViewport(true);

        tabStrip = new SlidingTabStrip(this, context);
        addView(tabStrip, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // Reads attributes declared for the Material TabLayout, falling back to its default tab
        // style. The TypedArray must be recycled, which happens once all values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr,
                R.style.Widget_Design_TabLayout);
        tabStrip.indicatorHeight = a
                .getDimensionPixelSize(R.styleable.TabLayout_tabIndicatorHeight, 0);
        // postInvalidateOnAnimation asks the strip to redraw on the next frame with the new
        // indicator height.
        ViewCompat.postInvalidateOnAnimation(tabStrip);

        int tabIndicatorColor;
        tabIndicatorColor = a.getColor(R.styleable.TabLayout_tabIndicatorColor, 0);
        tabStrip.indicatorPaint.setColor(tabIndicatorColor);
        ViewCompat.postInvalidateOnAnimation(tabStrip);
        // Lets setScrollPosition move the indicator while the pager scrolls.
        tabStrip.followsScrollPosition = true;

        tabTextAppearance = a
                .getResourceId(R.styleable.TabLayout_tabTextAppearance, R.style.TextAppearance_Design_Tab);

        // The shared tabPadding value seeds all four sides, and each side-specific attribute
        // overrides it. For example, tabPadding 12 and tabPaddingStart 16 give start 16 with top,
        // end and bottom at 12.
        tabPaddingTop = tabPaddingBottom
                = tabPaddingEnd = tabPaddingStart = a
                .getDimensionPixelSize(R.styleable.TabLayout_tabPadding, 0);
        tabPaddingStart = a
                .getDimensionPixelSize(R.styleable.TabLayout_tabPaddingStart, tabPaddingStart);
        tabPaddingTop = a
                .getDimensionPixelSize(R.styleable.TabLayout_tabPaddingTop, tabPaddingTop);
        tabPaddingEnd = a
                .getDimensionPixelSize(R.styleable.TabLayout_tabPaddingEnd, tabPaddingEnd);
        tabPaddingBottom = a
                .getDimensionPixelSize(R.styleable.TabLayout_tabPaddingBottom, tabPaddingBottom);

        // If we have an explicit text color set, use it instead
        if (a.hasValue(R.styleable.TabLayout_tabSelectedTextColor)) {
            selectedTextColor = a.getColor(R.styleable.TabLayout_tabSelectedTextColor, Color.TRANSPARENT);
            hasSelectedTextColor = true;
        }

        tabMinWidth = a.getDimensionPixelSize(R.styleable.TabLayout_tabMinWidth, 0);
        tabMaxWidth = a.getDimensionPixelSize(R.styleable.TabLayout_tabMaxWidth, 0);
        tabBackgroundRes = a.getResourceId(R.styleable.TabLayout_tabBackground, 0);
        int tabContentStart = a.getDimensionPixelSize(R.styleable.TabLayout_tabContentStart, 0);
        // Mode defaults to 1 and gravity to 0. Together these select equal-weight tabs in the
        // layout-param rules below.
        mode = a.getInt(R.styleable.TabLayout_tabMode, 1);
        tabGravity = a.getInt(R.styleable.TabLayout_tabGravity, 0);
        a.recycle();

        // Only scrollable mode indents the strip, by tabContentStart less the first tab's own
        // start padding, floored at 0. For example, 72 − 12 gives 60.
        int paddingStart = mode == MODE_SCROLLABLE
                ? Math.max(0, tabContentStart - tabPaddingStart)
                : 0;
        ViewCompat.setPaddingRelative(tabStrip, paddingStart, 0, 0, 0);

        switch (mode) {
            case 1:
                tabStrip.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case MODE_SCROLLABLE:
                tabStrip.setGravity(Gravity.START);
                break;
        }

        // Applies the width rule to any existing tab views. With mode 1 and gravity 0, each tab
        // gets width 0 and weight 1 and shares the width equally. Otherwise each tab wraps its
        // content.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) child.getLayoutParams());
            if (mode == 1 && tabGravity == 0) {
                lp.width = 0;
                lp.weight = 1;
            } else {
                lp.width = LayoutParams.WRAP_CONTENT;
                lp.weight = 0;
            }
            child.requestLayout();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 45dp when unconstrained, or to the smaller of 45dp and the
        // limit under AT_MOST. An EXACTLY height spec is left untouched.
        int idealHeight = dpToPx(45);
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(idealHeight, MeasureSpec.getSize(heightMeasureSpec)),
                        MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.UNSPECIFIED:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(idealHeight, MeasureSpec.EXACTLY);
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // In mode 1 the strip may measure wider than this view. It is then re-measured to exactly
        // this view's width, so the equal-weight tabs shrink to fit instead of scrolling.
        if (mode == 1 && getChildCount() == 1) {
            // If the tab strip is wider than us, re-measure it to exactly our width
            View child = getChildAt(0);
            boolean remeasure = false;
            int parentWidth = getMeasuredWidth();
            if (child.getMeasuredWidth() > parentWidth) {
                remeasure = true;
                // parentWidth is reused here to hold a measure spec rather than a pixel count.
                parentWidth = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
            }
            if (remeasure) {
                int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
                child.measure(parentWidth, childHeightMeasureSpec);
            }
        }
        // Needs getMeasuredWidth, so it must run after super.onMeasure.
        int defaultMaxWidth = getMeasuredWidth() - dpToPx(56);
        maxVisibleWidth = tabMaxWidth == 0 || tabMaxWidth > defaultMaxWidth
                ? defaultMaxWidth : tabMaxWidth;
    }

    /**
     * Appends one tab per adapter page using the page titles, selects the first tab appended, and
     * links the pager and the tabs both ways. It throws IllegalArgumentException when the pager
     * has no adapter. The tab list is not cleared, so calling it again adds another set of tabs.
     */
    public final void setupWithViewPager(final ViewPager viewPager) {
        final PagerAdapter adapter = viewPager.getAdapter();

        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }

        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            Tab tab = new Tab(this);
            CharSequence title = adapter.getPageTitle(i);
            tab.text = title;
            final int tabPosition = tab.position;
            if (tabPosition >= 0) {
                View child = this.tabStrip.getChildAt(tabPosition);
                if (child != null) {
                    ((TabView) child).update();
                }
            }

            // Only the first tab added to an empty list is marked selected.
            boolean selectTab = this.tabs.isEmpty();
            TabView tabView = new TabView(this, this.getContext(), tab);
            tabView.setFocusable(true);

            if (this.tabClickListener == null) {
                this.tabClickListener = new TabClickListener();
            }

            tabView.setOnClickListener(this.tabClickListener);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Same width rule as the constructor: equal weights for mode 1 with gravity 0,
            // otherwise wrap content.
            if (mode == 1 && tabGravity == 0) {
                params.width = 0;
                params.weight = 1;
            } else {
                params.width = LayoutParams.WRAP_CONTENT;
                params.weight = 0;
            }
            this.tabStrip.addView(tabView, params);
            if (selectTab) {
                tabView.setSelected(true);
            }

            // Appends at the end and records the index as the tab's position, keeping tabs and
            // strip children aligned.
            int size = this.tabs.size();
            tab.position = size;
            this.tabs.add(size, tab);

            for (int index = size + 1, tabCount = this.tabs.size(); index < tabCount;
                    ++index) {
                this.tabs.get(index).position = index;
            }

            // Selects through the tab's parent layout, which sets selectedTab, selected states and
            // scroll.
            if (selectTab) {
                tab.parent.selectTab(tab);
            }

        }

        // Now update the scroll position to match the ViewPager's current item
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // Replaces any listener given earlier through setOnTabSelectedListener.
        this.tabSelectedListener = new ViewPagerTabSync(viewPager);

        // Brings the selection in line with the pager's current item. With an empty adapter,
        // getTabAt(0) throws IndexOutOfBoundsException.
        if(selectedTab == null || selectedTab.position != viewPager.getCurrentItem()) {
            int position = viewPager.getCurrentItem();
            Tab currentSelectedTab = getTabAt(position);
            currentSelectedTab.parent.selectTab(currentSelectedTab);
        }



    }

    public final void setOnTabSelectedListener(SmsAuthTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /**
     * Selecting a different tab, or null, updates every child's selected state, moves the scroll
     * and indicator, and notifies onTabSelected. Selecting the current tab again calls
     * onTabReselected and re-animates to its position.
     */
    final void selectTab(Tab tab) {
        if (this.selectedTab != tab) {
            int newPosition = tab != null ? tab.position : -1;

            int count = tabStrip.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.tabStrip.getChildAt(i);
                boolean isSelected = (i == newPosition);
                child.setSelected(isSelected);
            }

            // The first real selection jumps straight to the tab. Later ones animate.
            if ((selectedTab == null || selectedTab.position == -1)
                    && newPosition != -1) {
                setScrollPosition(newPosition, 0f);
            } else {
                animateToTab(newPosition);
            }

            // selectedTab changes only after the move, so the check above still sees the previous
            // selection.
            selectedTab = tab;

            // A null selection clears the selected states but sends no notification.
            if (tab != null && tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tab);
            }
        } else if (selectedTab != null) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(tab);
            }
            animateToTab(tab.position);
        }

    }


    /**
     * Sets the scroll and the indicator for a fractional page position without animation. It does
     * nothing while a scroll animation is running or when position is out of range.
     */
    public final void setScrollPosition(int position, float positionOffset) {
        final Animation anim = getAnimation();
        if (anim != null && anim.hasStarted() && !anim.hasEnded()) {
            return;
        }

        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }

        // Move the indicator unless its own animation is still running
        if (tabStrip.followsScrollPosition || !tabStrip.indicatorPositioned) {
            Animation indicatorAnimation = tabStrip.getAnimation();
            if (indicatorAnimation == null || !indicatorAnimation.hasStarted()
                    || indicatorAnimation.hasEnded()) {
                tabStrip.selectedPosition = position;
                tabStrip.selectionOffset = positionOffset;
                tabStrip.updateIndicatorPosition();
                tabStrip.indicatorPositioned = true;
            }
        }
        scrollTo(getScrollPositionForTab(position, positionOffset), 0);

        // Update the 'selected state' view as we scroll, if needed
        int roundedPosition = Math.round(position + positionOffset);
        final int tabStripChildCount = tabStrip.getChildCount();
        for (int i = 0; i < tabStripChildCount; i++) {
            View child = tabStrip.getChildAt(i);
            boolean selected = (i == roundedPosition);
            child.setSelected(selected);
        }
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 to tab count − 1.
     */
    public final Tab getTabAt(int index) {
        return this.tabs.get(index);
    }
}
