/*
 * Three threads share this object. A single-thread executor does all database work, a daemon Timer
 * runs FlushTask, and Volley sends the batches and delivers the answers on the main thread.
 * flushPending, inFlight and pendingEvents carry the state between these threads, under the
 * manager's lock where it is written. Calls run in this order: track, then FlushTask about a
 * second later, then flush, sendEvents, and finally BatchRequest.deliverResponse.
 */
package jp.co.valvilio.sdtd.analytics;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores tracked events in the EventDatabase and uploads them in batches to the collector:
 * a FlushTask sends the oldest batch shortly after an event is tracked; success deletes the sent
 * rows and sends the next batch (FlushSuccessListener), failure retries (FlushErrorListener).
 * Creating it registers the receivers that turn broadcasts into tracked events.
 */
public final class AnalyticsManager {

    /** Setting (a Java system property) holding the collector's URL. */
    public static final String COLLECTOR_SETTING = "sdk.analytics.url";
    static final String COLLECTOR_URL = "https://analytics.example/collect";
    /**
     * Events tracked within one second of each other share a single flush.
     */
    static final long FLUSH_DELAY_MS = 1000L;

    public Context context;
    /**
     * Set by sendEvents before the request is queued. While it is true, flush sends nothing new.
     */
    public volatile boolean inFlight;
    public volatile ArrayList<?> pendingEvents;
    public volatile boolean retryActive;
    /**
     * Keeps at most one FlushTask scheduled: track sets it and flush clears it.
     */
    public volatile boolean flushPending;
    /**
     * Has one worker thread, so database writes and reads run in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final EventDatabase eventQueue;
    public final String sendTarget;

    private Timer timer;
    private RequestQueue requestQueue;

    AnalyticsManager(final Context context) {
        this.context = context;
        this.eventQueue = EventDatabase.getInstance(context);
        // Read only here, so setting the property after the manager exists does not change where
        // uploads go.
        this.sendTarget = System.getProperty(COLLECTOR_SETTING, COLLECTOR_URL);
        new SdkEventReceiver(context);
        new ExternalEventReceiver(context);
    }

    /** Stores the event and schedules an upload. */
    public void track(final AnalyticsEvent event) {
        // The write runs on the executor, so the caller never waits for the disk. An event whose
        // toJson fails is logged and dropped.
        executor.execute(() -> {
            try {
                eventQueue.add(event.toJson());
            } catch (final JSONException e) {
                Log.w("Analytics", "event not stored: " + event.name, e);
            }
        });
        // Example: events at 0 s and at 0.3 s schedule a single task for 1 s, and that task sends
        // both.
        synchronized (this) {
            if (!flushPending) {
                flushPending = true;
                if (timer == null) {
                    // Created on first use. As a daemon thread it does not keep the JVM alive.
                    timer = new Timer("analytics-flush", true);
                }
                timer.schedule(new FlushTask(this), FLUSH_DELAY_MS);
            }
        }
    }

    /** Sends the oldest stored batch unless a batch is on its way. */
    public synchronized void flush() {
        // Cleared first, so an event tracked while this flush runs schedules another one.
        flushPending = false;
        if (inFlight) {
            return;
        }
        try {
            // The read is queued behind any pending add tasks, so every event tracked before this
            // call can be in the batch. get blocks until the read is done, and any failure leaves
            // pendingEvents null, so nothing is sent.
            pendingEvents = executor.submit(eventQueue::getEvents).get();
        } catch (final Exception e) {
            pendingEvents = null;
        }
        if (pendingEvents != null && !pendingEvents.isEmpty()) {
            sendEvents(sendTarget);
        }
    }

    /** Posts the pending events to the collector as one JSON batch. */
    public synchronized void sendEvents(final String url) {
        // Relies on flush having set pendingEvents. The size passed to FlushSuccessListener is the
        // number of rows read, e.g. 50 for a full batch.
        final ArrayList<?> events = pendingEvents;
        final JSONArray batch = new JSONArray();
        for (final Object event : events) {
            batch.put(event);
        }
        inFlight = true;
        if (requestQueue == null) {
            // Uses no cache and the HttpURLConnection stack. start launches Volley's dispatcher
            // threads.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        requestQueue.add(new BatchRequest(url, batch.toString(),
                new FlushSuccessListener(this, events.size()), new FlushErrorListener(this)));
    }

    /** The collector's answer to a batch. */
    public void handleResponse(final JSONObject response) {
        Log.i("Analytics", "collector answered " + response);
    }

    /** A POST of one batch; its answer goes to JsonParseTask, then to the success listener. */
    private final class BatchRequest extends Request<Object> {

        private final String body;
        private final Response.Listener<Object> listener;

        BatchRequest(final String url, final String body, final Response.Listener<Object> listener,
                     final Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.body = body;
            this.listener = listener;
            setShouldCache(false);
            // A 10 s timeout and no retries inside Volley, so a failed send goes straight to
            // FlushErrorListener.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        protected Response<Object> parseNetworkResponse(final NetworkResponse response) {
            // Volley calls this only for responses its network layer accepted. The body is decoded
            // as UTF-8 whatever charset the server names.
            return Response.success(new String(response.data, StandardCharsets.UTF_8),
                    HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(final Object response) {
            // The cast holds because parseNetworkResponse always yields a String. Parsing the
            // answer moves to the executor, while the success listener runs at once on the
            // delivery thread.
            executor.execute(new JsonParseTask(AnalyticsManager.this, (String) response));
            listener.onResponse(response);
        }
    }
}
