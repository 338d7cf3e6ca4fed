/*
 * Calls the point card's public point and barcode calls and prints each outcome. Total points are
 * requested twice through the cached call and once without cache, each one finished before the
 * next starts. Answers arrive on callbacks that set a local variable, and await idles the main
 * looper until the variable is set.
 */
package com.melvadex.kfcindiadroid

import android.content.Context
import android.os.Looper
import jp.co.valvilio.point.data.repository.BarcodeRepositoryImpl
import jp.co.valvilio.point.data.repository.PointRepositoryImpl
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.pointpartner.partnersdk.RPCPointRequest
import org.robolectric.Shadows.shadowOf

/** Start's step for the point card's public calls (see Start's javadoc). */
object PointCardSteps {

    /** pointcalls: total points twice (the second within two minutes) and without cache, then a barcode without UI. */
    @JvmStatic
    fun publicCalls(app: Context) {
        val db = AppDatabase.getInstance(app)
        val points = PointRepositoryImpl(db, KeystoreManager(app))
        for (withoutCache in listOf(false, false, true)) {
            // Reset each pass, so await waits for this request's answer rather than the previous
            // one.
            var outcome: String? = null
            val listener = object : RPCPointRequest.OnPointListener {
                override fun onSuccess(points: Int) { outcome = "$points points" }
                override fun onError() { outcome = "error" }
            }
            if (withoutCache) points.getTotalPointWithoutCache(app, listener) else points.getTotalPoint(app, listener)
            // The listener may be called on the main looper, which await keeps running.
            await { outcome != null }
            println((if (withoutCache) "getTotalPointWithoutCache: " else "getTotalPoint: ") + outcome)
        }
        var barcode: String? = null
        BarcodeRepositoryImpl(db.barcodeInfoDao()).getBarcodeNumberWithOutCache(
            TokenManager(app, KeystoreManager(app), TokenDataRepositoryImpl()), KeystoreManager(app),
            { barcode = "${it.barcodeNumber}, renew after ${it.renewAfter}" }, { barcode = "error" })
        await { barcode != null }
        println("getBarcodeNumberWithOutCache: $barcode")
    }

    /**
     * Polls every 20 ms for up to 15 s, idling the main looper each pass. It returns without
     * failing at the deadline, so a call still unanswered prints null.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
