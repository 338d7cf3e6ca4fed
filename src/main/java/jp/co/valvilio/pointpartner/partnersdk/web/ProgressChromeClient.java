/*
 * Slides the activity's progress view in and out of sight as the WebView reports load progress
 * from 0 to 100.
 */
package jp.co.valvilio.pointpartner.partnersdk.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Web chrome client to handle progress event.
 */
public final class ProgressChromeClient extends WebChromeClient {
    /**
     * Web view activity.
     */
    public final RPCWebViewActivity activity;

    /**
     * Constructor for progress chrome client.
     *
     * @param activity Web view activity
     */
    public ProgressChromeClient(final RPCWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // At 100 the view moves up by its own height after 200 ms, for example to -48 when it is
        // 48 pixels tall. ProgressAnimatorListener then sets it GONE when that animation ends.
        if (newProgress == 100) {
            RPCWebViewActivity.getProgressView(activity).animate().translationY(RPCWebViewActivity.getProgressView(activity).getHeight() * -1).setStartDelay(200).setListener(new ProgressAnimatorListener(this));
        } else if (RPCWebViewActivity.getProgressView(activity).getVisibility() == View.GONE) {
            RPCWebViewActivity.getProgressView(activity).setVisibility(View.VISIBLE);
            // Clearing the listener stops the end of the slide-in from hiding the view.
            RPCWebViewActivity.getProgressView(activity).animate().translationY(0).setStartDelay(500).setListener(null);
        }
    }
}
