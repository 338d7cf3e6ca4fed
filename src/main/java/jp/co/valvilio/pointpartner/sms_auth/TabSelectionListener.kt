/*
 * Moves the ViewPager to the index of the selected tab; reselecting the current tab does nothing.
 */
package jp.co.valvilio.pointpartner.sms_auth

import androidx.viewpager.widget.ViewPager
import jp.co.valvilio.pointpartner.sms_auth.widget.Tab

/**
 * Shows the step of the tab the SMS screen selects.
 */
class TabSelectionListener(
    activity: SmsAuthActivity,
    private val viewPager: ViewPager,
) : SmsAuthTabSelectedListener {

    override fun onTabSelected(tab: Tab) {
        viewPager.currentItem = tab.position
    }

    override fun onTabReselected(tab: Tab) {
    }
}
