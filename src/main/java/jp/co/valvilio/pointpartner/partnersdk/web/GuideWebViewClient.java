/*
 * Connects RPCWebViewActivity's WebView events back to the activity. A load error swaps the
 * WebView for the error view, and RefreshClickListener reverses that swap. Each URL navigation is
 * passed to handleUrlLoading. The staging flag from RPCManager decides SSL errors before falling
 * back to the default WebViewClient handling.
 */
package jp.co.valvilio.pointpartner.partnersdk.web;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.valvilio.pointpartner.partnersdk.RPCManager;

/**
 * Web view client for {@link RPCWebViewActivity}.
 */
public final class GuideWebViewClient extends WebViewClient {
    /**
     * Web view activity.
     */
    public final RPCWebViewActivity activity;

    /**
     * Constructor for guide web view client.
     *
     * @param activity Web view activity
     */
    public GuideWebViewClient(final RPCWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        RPCWebViewActivity.getErrorView(activity).setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        if (RPCManager.INSTANCE.isStaging()) {
            handler.proceed();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // handleUrlLoading always returns false, so the WebView loads every URL itself, including
        // the redirect that finishes the activity.
        return activity.handleUrlLoading(url);
    }
}
