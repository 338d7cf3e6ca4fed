/*
 * A value object built once per event. AnalyticsManager.track stores the result of toJson in the
 * EventDatabase.
 */
package jp.co.valvilio.sdtd.analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * An event to track: a name, optional data, and the time it happened.
 */
public final class AnalyticsEvent {

    public final String name;
    public final Map<String, ?> data;
    public final long time;

    public AnalyticsEvent(final String name, final Map<String, ?> data) {
        this.name = name;
        this.data = data;
        // Milliseconds since the epoch at the moment the object is created, not when it is stored
        // or sent.
        this.time = System.currentTimeMillis();
    }

    /** The event as it is stored and sent. */
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        // org.json's put with a null value removes the key, so a null name leaves "name" out of
        // the JSON.
        json.put("name", name);
        json.put("time", time);
        if (data != null) {
            json.put("data", new JSONObject(data));
        }
        return json;
    }
}
