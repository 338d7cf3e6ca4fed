/*
 * Parses a JSON string into a JSONObject and passes it to the manager's handleResponse on
 * whichever thread runs the task.
 */
package jp.co.valvilio.sdtd.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that parses a raw JSON string and hands the result to the AnalyticsManager.
 */
public final class JsonParseTask implements Runnable {

    public final AnalyticsManager target;
    public final String json;

    /**
     * Instantiate Parse Task
     *
     * @param target AnalyticsManagerInstance
     * @param json   payload
     */
    public JsonParseTask(final AnalyticsManager target, final String json) {
        this.target = target;
        this.json = json;
    } // constructor

    /**
     * Parses the payload; JSON parse exceptions are swallowed.
     */
    @Override
    @SuppressWarnings("checkstyle:EmptyBlock")
    public void run() {
        try {
            // Text that is not a JSON object throws JSONException, which is swallowed.
            // handleResponse is then never called and no error is reported.
            final JSONObject jsonObject = new JSONObject(json);
            target.handleResponse(jsonObject);
        } catch (final JSONException ignored) {
        }
    } // run

}
