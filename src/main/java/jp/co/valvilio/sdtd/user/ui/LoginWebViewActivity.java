/*
 * Shows a web login page in a WebView and returns the authorization code to the caller as an
 * activity result. The Builder makes the launch Intent with an auth alias and an optional title.
 * onCreate sets up the edge-to-edge layout, toolbar, WebView settings and clients, then loads the
 * login URL that LoginManager gives for that alias. Each navigation is checked: a URL starting
 * with the alias's redirect URL ends the activity with the code, HTTPS pages on the allowed domain
 * stay in the WebView, and anything else opens externally. Back steps through WebView history
 * before cancelling.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.fullstory.FS;

import jp.co.valvilio.pointpartner.partnersdk.R;

import jp.co.valvilio.sdtd.user.LoginManager;

@SuppressLint("SetJavaScriptEnabled")
public class LoginWebViewActivity extends AppCompatActivity {

    public static class Builder {
        private final Intent intent;
        private String mAuthAlias;
        private String mTitle;

        /**
         * The Intent is created once, and build() fills extras into that same instance.
         */
        public Builder(@NonNull Context from) {
            intent = new Intent(from, LoginWebViewActivity.class);
        }

        /**
         * Both extras are always written, so a null title still makes hasExtra(EXTRA_TITLE) true
         * on the receiving side.
         */
        public Intent build() {
            intent.putExtra(EXTRA_AUTH_ALIAS, mAuthAlias);
            intent.putExtra(EXTRA_TITLE, mTitle);
            return intent;
        }

        public Builder authAlias(String alias) {
            this.mAuthAlias = alias;
            return this;
        }

        public Builder title(String title){
            this.mTitle = title;
            return this;
        }
    }

    /**
     * Keys of the result Intent: the code string, and a boolean telling whether the registration
     * page was seen.
     */
    private static final String AUTHORIZATION_CODE_PARAMETER = "code";
    private static final String REGISTRATION_CODE_PARAMETER = "register";
    /**
     * This authority and any of its subdomains stay inside the WebView.
     */
    private static final String RAKUTEN_AUTHORITY = "acmepoints.example";
    private static final String FAQ_RAKUTEN_AUTHORITY = "faq.acmepoints.example";
    private static final String HTTPS_SCHEME = "https";
    private static final String EXTRA_AUTH_ALIAS = "rakuten.intent.extra.AUTH_ALIAS";
    private static final String EXTRA_TITLE = "rpcsdk.intent.extra.TITLE";

    private View mErrorLayout;
    private String mAuthAlias;
    private WebView mWebView;
    private View mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();

        // Content draws behind the system bars; the insets listener below pads the root view so
        // the bars do not cover it.
        WindowCompat.setDecorFitsSystemWindows(window, false);

        setContentView(R.layout.rpcsdk_login_webview_activity);

        View root = findViewById(R.id.activity_root_login_webview_linear_layout);
        if (root != null) {
            ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
                androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                v.setPadding(bars.left, bars.top, bars.right, bars.bottom);

                // Returning CONSUMED stops the insets from reaching child views, so they are not
                // padded a second time.
                return WindowInsetsCompat.CONSUMED;
            });
        }

        // Only on API 35 and above are the bar icons switched to the style meant for light
        // backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());

            controller.setAppearanceLightStatusBars(true);
            controller.setAppearanceLightNavigationBars(true);
        }

        mWebView = findViewById(R.id.user__webview);
        mProgressBar = findViewById(R.id.user__webview_progress);

        mErrorLayout = findViewById(R.id.user__webview_error);
        findViewById(R.id.user__btn_webview_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        // Used for both the login URL and the redirect prefix; it is null if the launcher never
        // set it.
        mAuthAlias = getIntent().getStringExtra(EXTRA_AUTH_ALIAS);

        Toolbar toolbar = findViewById(R.id.user__webview_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Support appearance of title
            if(getIntent().hasExtra(EXTRA_TITLE)){
                actionBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
            }
        }

        WebSettings wSet = mWebView.getSettings();
        // Password saving is off, JavaScript is on for the login page, and the HTTP cache is
        // skipped so every load fetches fresh content.
        wSet.setSavePassword(false);
        wSet.setJavaScriptEnabled(true);
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        FS.setWebViewClient(mWebView, new WebViewClient() {
            // Once set, this flag stays true for the rest of this activity, even after later pages
            // load.
            private boolean isRegister = false;

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Resends the form data when a posted page is reloaded, rather than dropping it.
                resend.sendToTarget();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Check if the web page is register or login page
                if (url.equals("https://grp03.id.acmepoints.example/rms/nid/locationfwd") || url.equals("https://stg.grp03.id.acmepoints.example/rms/nid/locationfwd")) {
                    isRegister = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Any load error swaps the WebView for the error layout until the refresh button
                // calls reload().
                mErrorLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // A plain string-prefix match against the alias's redirect URL, looked up again on
                // every navigation.
                if (url.startsWith(
                        LoginManager.INSTANCE.getLoginService().getWebLoginRedirectUrl(mAuthAlias))) {
                    String code = uri.getQueryParameter(AUTHORIZATION_CODE_PARAMETER);
                    // For the redirect URL plus "?code=abc", the caller gets RESULT_OK with code
                    // "abc"; a redirect with no code gives RESULT_CANCELED.
                    if (code != null) {
                        Intent data = new Intent();
                        data.putExtra(AUTHORIZATION_CODE_PARAMETER, code);
                        data.putExtra(REGISTRATION_CODE_PARAMETER, isRegister);

                        setResult(Activity.RESULT_OK, data);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }

                    // The result is set before finish() so the caller receives it; returning true
                    // stops the WebView from loading the redirect.
                    finish();

                    return true;
                } else {
                    // Putting a dot before both strings accepts the authority itself or any
                    // subdomain, but not a host that only ends with the same letters.
                    if (uri.getScheme().equals(HTTPS_SCHEME) && ("." + uri.getAuthority())
                            .endsWith("." + RAKUTEN_AUTHORITY)) {
                        return false;
                    }
                }
                // Every other URL is sent to another app with ACTION_VIEW, and the WebView stays
                // on its current page.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar slides up by its own height after a 200 ms delay and is hidden
                // when that animation ends.
                if (newProgress == 100) {
                    mProgressBar.animate().translationY(
                            -mProgressBar.getHeight()).setStartDelay(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                } else if (mProgressBar.getVisibility() == View.GONE) {
                    // When loading resumes while the bar is hidden, it reappears and slides back
                    // to rest after 500 ms; clearing the listener keeps an earlier end callback
                    // from hiding it again.
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.animate()
                            .translationY(0)
                            .setStartDelay(500)
                            .setListener(null);
                }
            }
        });

        OnBackPressedCallback handler = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Walks back through WebView history first, and cancels only when there is no
                // history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        };

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, handler);

        String loginUrl =
                LoginManager.INSTANCE.getLoginService().getWebLoginUrl(mAuthAlias);
        FS.trackWebView(mWebView);
        mWebView.loadUrl(loginUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Finishes without calling setResult, so the caller sees RESULT_CANCELED.
            finish();
            return true; // consume menu selection
        }
        return super.onOptionsItemSelected(item);
    }

    private void reload() {
        mErrorLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);

        // Blanks the failed page before reloading it, so it is not shown again while the reload
        // runs.
        mWebView.clearView();
        mWebView.reload();
    }
}
