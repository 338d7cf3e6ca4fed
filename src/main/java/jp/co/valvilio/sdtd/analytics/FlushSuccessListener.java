/*
 * Completes a successful upload by deleting the sent batch from storage, then reloading the queue
 * and sending again if more events are waiting. The delete runs on the manager's executor while
 * this thread blocks on its result under the manager's lock. Because of this, the reload only
 * happens after the delete has finished. count must equal the number of events in the request,
 * since exactly that many ids are removed.
 */
package jp.co.valvilio.sdtd.analytics;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Volley Listener for a successful HTTP Post Request
 */
public final class FlushSuccessListener implements Response.Listener<Object> {

    public final AnalyticsManager owner;
    public final int count;

    /**
     * Initialise FlushSuccessListener
     *
     * @param owner Handler for Flush Events i.e. the AnalyticsManager
     * @param count Number of events sent (and therefore deleted from the database)
     */
    public FlushSuccessListener(final AnalyticsManager owner, final int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void onResponse(final Object response) {
        // Cleared before the delete, so the in-flight check in RetryFlushTask is no longer
        // blocked.
        owner.inFlight = false;
        boolean deleted;
        synchronized (owner) {
            // Delete the sent events from the database on the manager's executor and wait for the result
            final Future<Boolean> future = owner.executor.submit(new DeleteRecordsCallable(owner, count));
            try {
                // An interrupt re-sets the thread's interrupt flag. Both failure paths count as
                // not deleted, so the queue is neither reloaded nor resent from here.
                deleted = future.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                deleted = false;
            } catch (ExecutionException e) {
                deleted = false;
            }
        }
        if (deleted) {
            // The next batch is loaded only after a confirmed delete. flushPending is reset, and a
            // non-empty batch goes straight to the same sendTarget.
            owner.pendingEvents = owner.eventQueue.getEvents();
            owner.flushPending = false;
            final ArrayList<?> events = owner.pendingEvents;
            if (events != null && events.size() > 0) {
                owner.sendEvents(owner.sendTarget);
            }
        }
    }
}
