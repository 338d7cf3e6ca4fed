/*
 * Shows a web page for registration or login and finishes with RESULT_OK once navigation reaches
 * the redirect URL from the intent. onCreate finds the views, then hands the activity to
 * GuideWebViewClient, ProgressChromeClient, BackPressCallback and RefreshClickListener. Those
 * helpers reach back into its WebView and, through the static getters, its private progress and
 * error views. The page URL comes from the intent data via getUrl. onStop clears the partner
 * logged-in flag unless keep-logged-in is set.
 */
package jp.co.valvilio.pointpartner.partnersdk.web;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.fullstory.FS;
import com.google.android.material.appbar.AppBarLayout;

import jp.co.valvilio.pointpartner.partnersdk.R;
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl;

/**
 * Displays the web page for the registration/login process.
 */
public class RPCWebViewActivity extends AppCompatActivity {
    /**
     * Redirect URL.
     */
    private String redirectUrl;
    /**
     * Progress view.
     */
    private View progressView;
    /**
     * Error view.
     */
    private View errorView;
    /**
     * WebView.
     */
    protected WebView webView;

    /**
     * Get the progress view of the activity.
     *
     * @param activity Web view activity
     * @return Progress view
     */
    static View getProgressView(final RPCWebViewActivity activity) {
        // The helper classes in this package read the private views only through these getters.
        return activity.progressView;
    }

    /**
     * Get the error view of the activity.
     *
     * @param activity Web view activity
     * @return Error view
     */
    static View getErrorView(final RPCWebViewActivity activity) {
        return activity.errorView;
    }

    /**
     * Get the URL to load.
     *
     * @return URL
     */
    protected String getUrl() {
        // Returns null when the intent carries no data. Subclasses can override it to load another
        // URL.
        return getIntent().getDataString();
    }

    /**
     * Finishes the activity when the loading URL contains the redirect URL.
     *
     * @param url URL being loaded
     * @return Always false, so the WebView loads the URL
     */
    protected boolean handleUrlLoading(final String url) {
        // Matching is a substring test. With a redirect path of /done, a URL ending in
        // /done?code=1 finishes with RESULT_OK. A missing redirect extra leaves redirectUrl null,
        // so no URL finishes the activity here.
        if (redirectUrl != null && url.contains(redirectUrl)) {
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        //noinspection deprecation
        WindowCompat.setDecorFitsSystemWindows(window, false);
        setContentView(R.layout.rpcsdk_webview);
        final View rootLayout = findViewById(R.id.activity_root_webview_linear_layout);
        if (rootLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (view, windowInsets) -> {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }

        // On API 35 and higher the app bar is set white and the bar icons use the light
        // appearance, so they stay readable over it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
            AppBarLayout rootAppBarView = findViewById(R.id.app_bar_layout);
            rootAppBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.rpcsdk_white));
            //noinspection WrongConstant
            windowInsetsController.setAppearanceLightStatusBars(true);
            windowInsetsController.setAppearanceLightNavigationBars(true);
        }

        // These views must be found before the listeners and clients below are created, since
        // those read webView, progressView and errorView.
        webView = findViewById(R.id.rpcsdk_webview);
        progressView = findViewById(R.id.rpcsdk_webview_progress);
        errorView = findViewById(R.id.rpcsdk_webview_error);

        final View refreshButton = findViewById(R.id.rpcsdk_btn_webview_refresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        final Toolbar toolbar = findViewById(R.id.rpcsdk_webview_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (getIntent().hasExtra("rpcsdk.intent.extra.TITLE")) {
                getSupportActionBar().setTitle(getIntent().getStringExtra("rpcsdk.intent.extra.TITLE"));
            }
        }

        // redirectUrl is read before loadUrl, so handleUrlLoading already sees it for the first
        // navigation.
        redirectUrl = getIntent().getStringExtra("rpcsdk.intent.extra.REDIRECT_URL");

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With no cache, each load and each refresh fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieManager.getInstance().setAcceptCookie(true);

        final GuideWebViewClient webViewClient = new GuideWebViewClient(this);
        // The client is set through FS rather than directly on the WebView, and the WebView is
        // tracked by FS before the first load.
        FS.setWebViewClient(webView, webViewClient);

        final ProgressChromeClient progressChromeClient = new ProgressChromeClient(this);
        webView.setWebChromeClient(progressChromeClient);

        final BackPressCallback backPressCallback = new BackPressCallback(this);
        // The back callback steps back through WebView history, and at the first page it finishes
        // with RESULT_CANCELED.
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        final String url = getUrl();
        FS.trackWebView(webView);
        webView.loadUrl(url);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        final int itemId = item.getItemId();
        // Up finishes without setResult, so the caller receives the default canceled result.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        final RPCPreferenceUtilsImpl rpcPreferenceUtilsImpl = new RPCPreferenceUtilsImpl(this);
        // The flag is cleared each time the activity stops, unless keep-logged-in is set.
        if (rpcPreferenceUtilsImpl.isPartnerLoggedIn() && !rpcPreferenceUtilsImpl.isKeepLoggedIn()) {
            rpcPreferenceUtilsImpl.setPartnerLoggedIn(false);
        }
    }
}
