/*
 * A tab listener that moves the pager to the selected tab's index, so the order of tabs and pages
 * must match.
 */
package jp.co.valvilio.pointpartner.sms_auth.widget;

import androidx.viewpager.widget.ViewPager;

import jp.co.valvilio.pointpartner.sms_auth.SmsAuthTabSelectedListener;

/**
 * Shows the selected tab's page.
 */
final class ViewPagerTabSync implements SmsAuthTabSelectedListener {
    private final ViewPager viewPager;

    ViewPagerTabSync(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(Tab tab) {
        viewPager.setCurrentItem(tab.position);
    }

    /**
     * Reselecting leaves the page as it is, since that page is already shown.
     */
    @Override
    public void onTabReselected(Tab tab) {
    }
}
