/*
 * Routes back presses by the SMS pager's current page. The callback is created enabled, so while
 * registered it always takes the press instead of the default back behaviour.
 */
package jp.co.valvilio.pointpartner.sms_auth

import androidx.activity.OnBackPressedCallback
import androidx.viewpager.widget.ViewPager
import jp.co.valvilio.pointpartner.partnersdk.R

/**
 * Back on the SMS screen: on the phone and PIN steps it closes the screen as the close icon
 * does; on the completion page it finishes as "start using" does.
 */
class BackPressCallback(private val activity: SmsAuthActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when (activity.findViewById<ViewPager>(R.id.sms_auth_viewpager).currentItem) {
            0 -> activity.closeWithTracking(2)
            1 -> activity.closeWithTracking(3)
            else -> activity.finishWithSuccess()
        }
    }
}
