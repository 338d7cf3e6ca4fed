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
    public final ProgressChromeClient activity;

    /**
     * Constructor for progress animator listener.
     *
     * @param activity Progress chrome client
     */
    public ProgressAnimatorListener(final ProgressChromeClient activity) {
        this.activity = activity;
    }

    /**
     * The progress view is hidden only after the slide-up animation ends, so it does not vanish
     * mid-animation.
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        RPCWebViewActivity.getProgressView(activity.activity).setVisibility(View.GONE);
    }
}
