/*
 * Checks that analytics events, whether broadcast by the SDK or by outside code, reach the local
 * collector. Each event is removed from the on-device event store only after an accepted upload,
 * and retries stop at a limit. Tests broadcast intents or add rows directly, run RetryFlushTask by
 * hand, then poll the collector and EventDatabase with waitFor. waitFor idles the main looper
 * between checks so posted work runs.
 */
package jp.co.valvilio.sdtd.analytics

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import localserver.AnalyticsCollector
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Timer
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            LocalServer.start()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The Analytics singleton's manager, the same object each RetryFlushTask is given, so its
     * inFlight and retryActive flags can be read here.
     */
    private val manager = Analytics.instance.manager

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each pass; once the deadline passes
     * it fails with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun collected() = AnalyticsCollector.received().map { it.asJsonObject["name"].asString }

    private fun stored() = EventDatabase.getInstance(app).getEvents().map { it.getString("name") }

    /** The action the SDK event receiver registered that ends with the given suffix. */
    private fun sdkAction(suffix: String) = shadowOf(app).registeredReceivers
        .first { it.broadcastReceiver is SdkEventReceiver }
        .intentFilter.actionsIterator().asSequence().first { it.endsWith(suffix) }

    @Test
    fun sdkAndExternalEventsReachTheCollector() {
        app.sendBroadcast(Intent(sdkAction(".user.login")).setPackage(app.packageName))
        // The event must both reach the collector and be gone from the store.
        waitFor { "_rem_login" in collected() && "_rem_login" !in stored() }
        app.sendBroadcast(
            Intent("jp.co.valvilio.sdtd.analytics.ExternalEvent").setPackage(app.packageName)
                .putExtra("event-name", "external_test").putExtra("event-data", hashMapOf("screen" to "home"))
        )
        waitFor { "external_test" in collected() }
        val event = AnalyticsCollector.received().last().asJsonObject
        assertEquals("home", event["data"].asJsonObject["screen"].asString)
        waitFor { "external_test" !in stored() }
    }

    @Test
    fun rowsAreDeletedOnlyAfterAGoodUpload() {
        EventDatabase.getInstance(app).add(AnalyticsEvent("kept_until_sent", null).toJson())
        // The collector refuses the next upload, so the first run must leave the row in place.
        AnalyticsCollector.failNext(1)
        val retry = RetryFlushTask(manager, Timer())
        retry.run()
        // Checks only after the upload finishes, so a pending upload cannot pass them.
        waitFor { !manager.inFlight }
        assertTrue("kept_until_sent" in stored())
        assertFalse("kept_until_sent" in collected())
        retry.run()
        waitFor { "kept_until_sent" in collected() && "kept_until_sent" !in stored() }
    }

    @Test
    fun retriesStopAfterTheLimit() {
        EventDatabase.getInstance(app).add(AnalyticsEvent("never_accepted", null).toJson())
        // Every upload is refused from here on.
        AnalyticsCollector.failNext(Int.MAX_VALUE)
        val batches = AnalyticsCollector.batches()
        val timer = Timer()
        val retry = RetryFlushTask(manager, timer)
        // Four runs, but only three batches are counted below, so the fourth run sends nothing
        // once the limit is reached.
        repeat(4) {
            retry.run()
            waitFor { !manager.inFlight }
        }
        // Reset so later tests are not refused.
        AnalyticsCollector.failNext(0)
        assertEquals(3, AnalyticsCollector.batches() - batches)
        assertFalse(manager.retryActive)
        // A cancelled java.util.Timer throws IllegalStateException on schedule, which shows the
        // retry cancelled its timer.
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 1) }
        assertTrue("never_accepted" in stored())
    }
}
