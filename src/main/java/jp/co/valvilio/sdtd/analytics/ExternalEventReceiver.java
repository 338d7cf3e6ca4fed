/*
 * Accepts in-app broadcasts that carry an event name and an optional string map, and passes each
 * one to Analytics tracking. The constructor registers the receiver itself as not exported, so
 * other apps cannot deliver to it, and creating an instance is enough to start receiving.
 */
package jp.co.valvilio.sdtd.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.Map;

/**
 * BroadcastReceiver for dealing with events sent by an external entity.
 */
public final class ExternalEventReceiver extends BroadcastReceiver {

    public ExternalEventReceiver(final Context context) {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.valvilio.sdtd.analytics.ExternalEvent");
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String name = intent.getStringExtra("event-name");
        final Serializable data = intent.getSerializableExtra("event-data");
        Map<String, String> dataMap = null;
        try {
            // If the extra is absent, dataMap stays null. If it is not a Map, the cast throws, the
            // exception is swallowed and dataMap is also null, so the event is tracked without
            // data.
            dataMap = (Map<String, String>) data;
        } catch (final ClassCastException ignored) {
        }

        // A missing or empty name drops the broadcast before anything is tracked.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Forward the event on to Analytics
        final AnalyticsEvent analyticsEvent = new AnalyticsEvent(name, dataMap);
        Analytics.instance.track(analyticsEvent);
    }
}
