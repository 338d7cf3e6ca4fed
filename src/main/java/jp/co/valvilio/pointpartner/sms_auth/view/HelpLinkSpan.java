/*
 * Makes a clickable span in the PIN screen's help text that opens a fixed help web page with an
 * ACTION_VIEW intent and draws the span in the SDK's blue color.
 */
package jp.co.valvilio.pointpartner.sms_auth.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import jp.co.valvilio.pointpartner.partnersdk.R;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

public final class HelpLinkSpan extends ClickableSpan {
    public final PinFragment fragment;

    public HelpLinkSpan(PinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        // Open the help page in a browser
        Context context = (SmsAuthActivity) fragment.listener;
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://pointcard.example/link/help/detail/000012345?scid=wi_app_sms_help_allapp")));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // span is drawn.
        int spanColor = ContextCompat.getColor(fragment.requireContext(), R.color.rpcsdk_sms_auth_blue);
        ds.setColor(spanColor);
    }
}
