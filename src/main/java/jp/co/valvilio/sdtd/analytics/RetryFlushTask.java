/*
 * Retries a flush after an upload error, once per timer tick. It cancels its own timer after three
 * flush attempts, or at the first tick that finds a request still in flight.
 */
package jp.co.valvilio.sdtd.analytics;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TimerTask that retries sending events.
 *
 * <p>This task will only make up to a maximum of 3 requests before stopping.
 */
public final class RetryFlushTask extends TimerTask {

    public final AnalyticsManager owner;
    public final Timer timer;
    /**
     * Counts only ticks that pass the in-flight check, because the increment short-circuits when
     * inFlight is true.
     */
    public int attempts = 0;

    /**
     * Initialise RetryFlushTask. Note; this Timer is cancelled by this task.
     *
     * @param owner AnalyticsManager instance
     * @param timer Timer that this task cancels once it stops retrying.
     */
    public RetryFlushTask(final AnalyticsManager owner, final Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Set status
        owner.retryActive = true;

        // Check the in-flight flag and that we haven't exceeded our retry count
        if (!owner.inFlight && ++attempts != 4) {
            owner.flushPending = false;

            // Process the flush
            synchronized (owner) {
                // The test and set happen under the owner's lock, the same monitor that
                // FlushSuccessListener holds, so flush is entered only when no other holder has
                // just claimed it.
                if (!owner.flushPending) {
                    owner.flushPending = true;
                    owner.flush();
                }
            }
        } else {
            // Cancelling stops all later ticks. Clearing retryActive lets the next upload error
            // start a fresh timer.
            timer.cancel();
            owner.retryActive = false;
            owner.flushPending = false;
        }
    }
}
