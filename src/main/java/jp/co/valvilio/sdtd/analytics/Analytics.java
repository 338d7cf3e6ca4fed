/*
 * Holds the one current AnalyticsManager in a volatile field: start replaces it, and track
 * forwards to whichever manager is current.
 */
package jp.co.valvilio.sdtd.analytics;

import android.content.Context;

/**
 * The analytics entry point: tracked events go to the AnalyticsManager that {@link #start}
 * created. AnalyticsTracker.instance is this same object.
 */
public final class Analytics {

    public static final Analytics instance = new Analytics();

    private volatile AnalyticsManager manager;

    private Analytics() {
    }

    /** Starts analytics for the app: stores tracked events and sends them to the collector. */
    public synchronized void start(final Context context) {
        // Using the application context keeps the manager from holding an activity. Each call
        // builds a new manager.
        manager = new AnalyticsManager(context.getApplicationContext());
    }

    /** The running manager; null before {@link #start}. */
    public AnalyticsManager getManager() {
        return manager;
    }

    /** Stores the event for the next upload; events before {@link #start} are dropped. */
    public void track(final AnalyticsEvent event) {
        // Read once into a local, so the null check and the call use the same manager even if
        // start runs meanwhile.
        final AnalyticsManager current = manager;
        if (current != null) {
            current.track(event);
        }
    }
}
