// Stand-in for FullStory (session recording; its service and build plugin are not served here).
// FullStory's build plugin writes these calls in place of Log.* and WebView set-up; here they
// log and attach as the plain Android calls would, and record nothing.
package com.fullstory;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import okhttp3.OkHttpClient;

public final class FS {
  private FS() {
  }

  public static void init(Application application, Context base) {
  }

  public static int log_d(String tag, String message) {
    return Log.d(tag, message);
  }

  public static int log_w(String tag, String message, Throwable error) {
    return Log.w(tag, message, error);
  }

  public static int log_e(String tag, String message) {
    return Log.e(tag, message);
  }

  public static int log_e(String tag, String message, Throwable error) {
    return Log.e(tag, message, error);
  }

  public static void setWebViewClient(WebView webView, WebViewClient client) {
    webView.setWebViewClient(client);
  }

  public static void trackWebView(WebView webView) {
  }

  public static void okhttp_addInterceptors(OkHttpClient.Builder builder) {
  }
}
