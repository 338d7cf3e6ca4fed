package jp.co.valvilio.pointpartner.partnersdk.web;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Callback to handle back button pressed on a web view activity.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    /**
     * Web view activity.
     */
    public final RPCWebViewActivity activity;

    /**
     * Constructor for back press callback.
     *
     * @param activity Web view activity
     */
    public BackPressCallback(final RPCWebViewActivity activity) {
        // The callback is enabled from the start, so it handles every back press on this activity.
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // Back first walks the web history. Only when there is none left does it finish with
        // RESULT_CANCELED.
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
