/*
 * Drives the RakutenModule bridge call end to end under Robolectric. A real MainActivity is set
 * up, the module is taken from the React instance's native modules by name, and its promise is
 * recorded as a string. The test checks that the module started RPCBarcodeActivity for a result,
 * then feeds a result code back, so the promise settles from that code alone.
 */
package com.melvadex.kfcindiadroid.nativemodules

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.melvadex.kfcindiadroid.MainActivity
import com.melvadex.kfcindiadroid.MainApplication
import androidx.test.core.app.ApplicationProvider
import jp.co.valvilio.point.view.barcode.RPCBarcodeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** JavaScript opens the point card and learns whether it was shown. */
@RunWith(RobolectricTestRunner::class)
class RakutenModuleTest {

    private val app: MainApplication = ApplicationProvider.getApplicationContext()

    /**
     * Returns "resolved <value>" or "rejected <code>", or an empty string if the promise was not
     * settled by the time the result was delivered.
     */
    private fun open(resultCode: Int): String {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val module = app.reactNativeHost.reactInstanceManager.nativeModules["RakutenModule"] as RakutenModule
        var outcome = ""
        module.openPointCard(object : Promise {
            override fun resolve(value: Any?) { outcome = "resolved $value" }
            override fun reject(code: String, message: String) { outcome = "rejected $code" }
        })
        val card = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RPCBarcodeActivity::class.java.name, card.intent.component!!.className)
        shadowOf(activity).receiveResult(card.intent, resultCode, null)
        return outcome
    }

    @Test
    fun pointCardOutcomeSettlesThePromise() {
        assertEquals("resolved true", open(Activity.RESULT_OK))
        assertEquals("rejected POINT_CARD_NOT_SHOWN", open(Activity.RESULT_CANCELED))
    }
}
