package jp.co.valvilio.pointpartner.partnersdk.web;

import android.view.View;

/**
 * On click listener to handle refresh.
 */
public final class RefreshClickListener implements View.OnClickListener {
    /**
     * Web view activity.
     */
    public final RPCWebViewActivity activity;

    /**
     * Constructor for refresh click listener.
     *
     * @param activity Web view activity
     */
    public RefreshClickListener(final RPCWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * This undoes onReceivedError: it hides the error view, shows the web view again and reloads
     * the current page.
     */
    @Override
    public void onClick(final View v) {
        RPCWebViewActivity.getErrorView(activity).setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        activity.webView.clearView();
        activity.webView.reload();
    }
}
