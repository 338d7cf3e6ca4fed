/*
 * Makes a clickable span in the PIN help text that switches the screen to the phone-number tab
 * through SmsAuthActivity.showPhoneTab. It is drawn in the SDK's blue color.
 */
package jp.co.valvilio.pointpartner.sms_auth.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import jp.co.valvilio.pointpartner.partnersdk.R;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

public final class SupportCallSpan extends ClickableSpan {
    public final PinFragment fragment;

    public SupportCallSpan(PinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        ((SmsAuthActivity) fragment.listener).showPhoneTab();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int spanColor = ContextCompat.getColor(fragment.requireContext(), R.color.rpcsdk_sms_auth_blue);
        ds.setColor(spanColor);
    }
}
