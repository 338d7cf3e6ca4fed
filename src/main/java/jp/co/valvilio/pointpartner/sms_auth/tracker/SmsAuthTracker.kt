/*
 * Builds a new broadcast for every event. setPackage limits delivery to receivers in this app, and
 * the name and data travel as the event-name and event-data extras.
 */
package jp.co.valvilio.pointpartner.sms_auth.tracker

import android.content.Context
import android.content.Intent

/**
 * Sends the SMS screen's events to the SDK's analytics: each goes out as the app-local
 * external-event broadcast that ExternalEventReceiver turns into a tracked event.
 */
class SmsAuthTracker(private val context: Context) {

    val eventSender = EventSender()

    /**
     * As an inner class, it sends through the outer tracker's context.
     */
    inner class EventSender {
        fun send(name: String, data: HashMap<String, String>) {
            context.sendBroadcast(
                Intent(ACTION)
                    .setPackage(context.packageName)
                    .putExtra("event-name", name)
                    .putExtra("event-data", data)
            )
        }
    }

    private companion object {
        const val ACTION = "jp.co.valvilio.sdtd.analytics.ExternalEvent"
    }
}
