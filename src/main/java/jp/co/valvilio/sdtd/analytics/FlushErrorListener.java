/*
 * Handles a failed upload by clearing the manager's in-flight state and starting a retry timer
 * that fires once a minute, with at most one retry timer running at a time.
 */
package jp.co.valvilio.sdtd.analytics;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Timer;

/**
 * Volley Listener for unsuccessful HTTP Post Requests
 */
public final class FlushErrorListener implements Response.ErrorListener {

    public final AnalyticsManager owner;

    /**
     * Listener for errors
     *
     * @param owner Handler for Flush Events i.e. the AnalyticsManager
     */
    public FlushErrorListener(final AnalyticsManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        owner.inFlight = false;
        // No delete runs on this path, so the unsent rows stay in the database while the loaded
        // batch is dropped.
        owner.pendingEvents = null;
        // Start retrying every minute unless a retry is already running
        if (!owner.retryActive) {
            owner.retryActive = true;
            final Timer timer = new Timer();
            // The timer is passed to the task so the task can cancel it. The first run comes after
            // 60 s, then every 60 s after that.
            timer.schedule(new RetryFlushTask(owner, timer), 60000L, 60000L);
        }
    }
}
