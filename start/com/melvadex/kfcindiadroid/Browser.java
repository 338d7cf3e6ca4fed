/*
 * Simulates the outside side of sign-in and page loads under Robolectric. signIn either redirects
 * the page in the activity's WebView, found by walking the decor view tree, or follows an AppAuth
 * request through its activity, the app's redirect receiver and back to the caller's result. page
 * and loaded reproduce a navigation: the screen's WebViewClient may take the URL first, otherwise
 * it is loaded and added to history. Then the client and chrome client callbacks run in start,
 * progress and finish order. Every call reads the WebView's shadow, so the activity must already
 * be set up.
 */
package com.melvadex.kfcindiadroid;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import localserver.SignIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a browser and a person do for a run or a test, through Robolectric: a browser being
 * installed, a page navigating (a tapped link or a redirect), a page loading or failing, and
 * signing in at the sign-in page (the local server's sign-in stand-in issues the code).
 */
public final class Browser {
  private Browser() {
  }

  /** The sign-in page: answers an authorization URL with the URL it redirects to. */
  public interface SignInPage {
    /**
     * Takes the URL the app opened and returns the URL the page redirects to, which is then fed
     * back as a navigation.
     */
    String redirect(String authorizationUrl) throws Exception;
  }

  /** A browser is installed that opens http and https links. */
  public static void install(Application app) {
    // Registers an installed package and an activity that answers VIEW links on http and https, so
    // resolving a web link finds a browser.
    ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.BrowserActivity");
    PackageInfo info = new PackageInfo();
    info.packageName = browser.getPackageName();
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = browser.getPackageName();
    info.signatures = new Signature[] {new Signature("00")};
    shadowOf(app.getPackageManager()).installPackage(info);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    // A link intent matches only if every category it carries is in the filter, so both are added.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addCategory(Intent.CATEGORY_BROWSABLE);
    filter.addDataScheme("http");
    filter.addDataScheme("https");
    // The activity entry is registered before the filter is attached to it.
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
  }

  /**
   * The person signs in at the sign-in page. If the activity shows a web page, that page is the
   * sign-in page and redirects in place. Otherwise the activity started an AppAuth request: its
   * activity opens the page in the browser, the sign-in page redirects to the app's redirect URI,
   * the manifest's receiver hands it back, and AppAuth's activity returns its result to the caller.
   */
  public static void signIn(Activity activity) throws Exception {
    // The default answer comes from the local server's SignIn.userSignsIn.
    signIn(activity, SignIn::userSignsIn);
  }

  /** As {@link #signIn(Activity)}, with the given page's answer (a refusal, a forged code). */
  public static void signIn(Activity activity, SignInPage signInPage) throws Exception {
    WebView webView = webView(activity.getWindow().getDecorView());
    // The web view's last loaded URL is treated as the sign-in page, and its redirect goes through
    // page so the screen's client decides.
    if (webView != null) {
      page(activity, signInPage.redirect(shadowOf(webView).getLastLoadedUrl()));
      return;
    }
    // The activity must already have started the authorization request for result.
    Intent authorization = shadowOf(activity).getNextStartedActivityForResult().intent;
    ActivityController<? extends Activity> appAuth = Robolectric.buildActivity(activityClass(authorization), authorization).setup();
    // AppAuth's activity starts the browser intent in turn; its data string is the authorization
    // URL.
    Intent page = shadowOf(appAuth.get()).getNextStartedActivityForResult().intent;
    // Paused and stopped as if the browser covered it.
    appAuth.pause().stop();
    // A VIEW intent with the BROWSABLE category, the shape a browser sends for a link, so
    // resolution picks the app's registered receiver.
    Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(signInPage.redirect(page.getDataString()))).addCategory(Intent.CATEGORY_BROWSABLE);
    ActivityInfo receiver = activity.getPackageManager().resolveActivity(redirect, 0).activityInfo;
    // Made explicit so activityClass can read the component.
    redirect.setClassName(receiver.packageName, receiver.name);
    ActivityController<? extends Activity> redirectReceiver = Robolectric.buildActivity(activityClass(redirect), redirect).setup();
    // The receiver forwards the response to AppAuth's activity as a new intent; restart and resume
    // let it handle the response and set its result.
    appAuth.newIntent(shadowOf(redirectReceiver.get()).getNextStartedActivityForResult().intent).restart().resume();
    redirectReceiver.pause().stop().destroy();
    // AppAuth's result is delivered to the caller under the original request intent.
    shadowOf(activity).receiveResult(authorization, shadowOf(appAuth.get()).getResultCode(), shadowOf(appAuth.get()).getResultIntent());
    appAuth.pause().stop().destroy();
  }

  /** The shown page navigates to URL (a tapped link, a redirect): its client may take it, else it loads. */
  public static void page(Activity activity, String url) {
    WebView webView = webView(activity.getWindow().getDecorView());
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // A true return means the client handled the URL itself, for example by finishing or opening
    // another app, so nothing loads.
    if (!client.shouldOverrideUrlLoading(webView, url)) {
      webView.loadUrl(url);
      loaded(activity);
    }
  }

  /** The shown page finishes loading (and joins the history). */
  public static void loaded(Activity activity) {
    WebView webView = webView(activity.getWindow().getDecorView());
    String url = shadowOf(webView).getLastLoadedUrl();
    WebHistoryItem current = webView.copyBackForwardList().getCurrentItem();
    // An entry is pushed only when the URL differs from the current one, so reloading a page adds
    // no duplicate.
    if (current == null || !url.equals(current.getUrl())) {
      shadowOf(webView).pushEntryToHistory(url);
    }
    // The order a real page load follows: start, progress at 100, finish.
    shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
    shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
    shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
  }

  /** The shown page fails to load (no connection). */
  public static void loadError(Activity activity) {
    WebView webView = webView(activity.getWindow().getDecorView());
    // Reports a host lookup failure for the last loaded URL.
    shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", shadowOf(webView).getLastLoadedUrl());
  }

  private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
    // The intent needs an explicit component naming an Activity subclass; otherwise this call
    // throws.
    return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
  }

  /**
   * Depth-first search that returns the first WebView in child order, or null.
   */
  private static WebView webView(View view) {
    if (view instanceof WebView) {
      return (WebView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        WebView found = webView(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
