/*
 * Forwards every action of the point card to its BarcodeFragment. The only state held here is
 * refreshRequested: refresh hands it to the fragment once and then resets it. The handler and the
 * renewal runnable are read from the fragment once, in the constructor, so the fragment must
 * already have them when this controller is built.
 */
package jp.co.valvilio.point.view.barcode;

import android.os.Handler;
import android.view.View;

import jp.co.valvilio.point.model.beginnerlimit.Level1;

/**
 * What the point card's taps reach in its BarcodeFragment: a refresh (ignored while the spinner
 * shows), the points-not-usable dialog, and the beginner-limit dialog.
 */
public final class BarcodeController {

    /** Whether a barcode is being fetched: the fragment's spinner shows. */
    public final class Loading {
        public boolean isLoading() {
            // Reads the spinner's visibility on every call and caches nothing, so the answer
            // always matches what the fragment shows.
            return fragment.getSpinnerView().getVisibility() == View.VISIBLE;
        }
    }

    private final BarcodeFragment fragment;
    public final Loading loadingState = new Loading();
    public final Handler handler;
    /** The pending renewal, which a manual refresh replaces. */
    public final Runnable refreshRunnable;
    /** The fragment keeps no refreshing state apart from its spinner (loadingState): stays false. */
    public boolean isRefreshing;
    /** Whether the host is told when the refreshed barcode is on the card. */
    public Boolean refreshRequested = Boolean.FALSE;
    public boolean manualRefresh;
    /**
     * Read by the card. The fragment keeps its levels itself (level1Info, level2Info), so this
     * stays null and a tap reaches showBeginnerLimit with defaultLevel.
     */
    public Level1 currentLevel;
    public final Level1 defaultLevel = new Level1();

    public BarcodeController(BarcodeFragment fragment) {
        this.fragment = fragment;
        this.handler = fragment.getHandler();
        this.refreshRunnable = fragment.getRenewRunnable();
    }

    /** A new barcode now, with a refreshed token when asked. */
    public void refresh(Boolean refreshToken) {
        // The view model refresh starts first, then the fragment learns whether to notify the
        // host, and the compatibility refresh comes last.
        fragment.getViewModel().refresh();
        // Consumes the request: a null or FALSE value counts as not requested. The reset on the
        // next line means only the first refresh after a request notifies the host.
        fragment.setRefreshRequested(Boolean.TRUE.equals(refreshRequested));
        refreshRequested = Boolean.FALSE;
        // Boolean.TRUE.equals treats a null refreshToken as false, so null never throws here.
        fragment.refreshCompatibility(Boolean.TRUE.equals(refreshToken));
    }

    /** The points-not-usable dialog, with "don't show again" when canDisable. */
    public void updateWarning(boolean canDisable) {
        fragment.showPointsNotUsableDialog(canDisable);
    }

    /** The beginner-limit dialog for the level the card shows, else for the given one. */
    public void showBeginnerLimit(Level1 level) {
        // Level 2 wins over level 1, and level 1 wins over the argument. For example, with
        // level2Info null and level1Info set, the level passed in is ignored.
        if (fragment.getLevel2Info() != null) {
            fragment.showSecondaryDialog(fragment.getLevel2Info());
        } else {
            fragment.showSecondaryDialog(fragment.getLevel1Info() != null ? fragment.getLevel1Info() : level);
        }
    }
}
