/*
 * Callback contract of the SMS tab layout, implemented by TabSelectionListener to move the pager
 * to the chosen step.
 */
package jp.co.valvilio.pointpartner.sms_auth;

import jp.co.valvilio.pointpartner.sms_auth.widget.Tab;

/**
 * Told when a tab of the SMS screen's tab layout is selected, or selected again.
 */
public interface SmsAuthTabSelectedListener {
    void onTabSelected(Tab tab);

    void onTabReselected(Tab tab);
}
