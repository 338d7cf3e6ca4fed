/*
 * Registered on the ViewPager with the tab layout it drives; it only forwards calls, keeps no
 * state besides the layout, and ignores scroll-state changes.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tabs on the pager's page: the indicator follows the scroll, and the page shown is
 * the selected tab.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final SmsAuthTabLayout layout;

    PageChangeListener(SmsAuthTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position plus offset is the fractional page: position 0 with offset 0.5 is halfway to
        // tab 1.
        layout.setScrollPosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        layout.selectTab(layout.getTabAt(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
