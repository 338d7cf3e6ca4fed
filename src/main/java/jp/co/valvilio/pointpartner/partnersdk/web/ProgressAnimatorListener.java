package jp.co.valvilio.pointpartner.partnersdk.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animator to handle progress update.
 */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Progress chrome client.
     */
    public final ProgressChromeClient chromeClient;

    /**
     * Constructor for progress animator listener.
     *
     * @param chromeClient Progress chrome client
     */
    public ProgressAnimatorListener(final ProgressChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    /**
     * The progress view is hidden only after the slide-up animation ends, so it does not vanish
     * mid-animation.
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        RPCWebViewActivity.getProgressView(chromeClient.activity).setVisibility(View.GONE);
    }
}
