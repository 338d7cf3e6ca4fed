/*
 * Exercises the point SDK's repository calls against LocalServer: total points through
 * PointRepositoryImpl and its Room cache, one-time barcode numbers through BarcodeRepositoryImpl,
 * and the card check's dispatch in BarcodeCheckViewModel. Each test starts from a reset PointCard
 * fixture, empty tables and a fresh SmsAuthSession sign-in, then edits the fixture's JSON to steer
 * the server's answers. Callbacks arrive asynchronously, so results go into fields and the tests
 * block in waitFor until they are set.
 */
package jp.co.valvilio.point.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.point.view.barcode.BarcodeCheckViewModel
import jp.co.valvilio.point.view.barcode.BeginnerCheckResult
import jp.co.valvilio.point.view.barcode.CheckResult
import jp.co.valvilio.point.view.barcode.CompletedResult
import jp.co.valvilio.point.view.barcode.ErrorResult
import jp.co.valvilio.point.view.barcode.RetryExhaustedResult
import jp.co.valvilio.point.view.sms.SmsAuthSession
import jp.co.valvilio.point.view.sms.SmsAuthSession.waitFor
import jp.co.valvilio.pointpartner.barcode.api.model.OTBNumberInfo
import jp.co.valvilio.pointpartner.partnersdk.RPCPointRequest
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointInfo
import jp.co.valvilio.pointpartner.partnersdk.api.points.RPCPointRequestImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import keystore.AndroidKeyStoreStandIn
import localserver.LocalServer
import localserver.PointCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME

/** The SDK's public calls: total points with the two-minute cache, and a barcode without UI. */
@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {

    /**
     * JUnit runs this before it creates any test instance, so the KeystoreManager built in the
     * field initialisers already finds the server and AndroidKeyStoreStandIn.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            LocalServer.start()
            AndroidKeyStoreStandIn.install()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db get() = AppDatabase.getInstance(app)
    private val points = PointRepositoryImpl(AppDatabase.getInstance(app), KeystoreManager(app))
    /**
     * The listener writes the total as an Int on success and the string "error" on failure, so
     * this one field tells the two outcomes apart.
     */
    private var outcome: Any? = null
    private val listener = object : RPCPointRequest.OnPointListener {
        override fun onSuccess(points: Int) { outcome = points }
        override fun onError() { outcome = "error" }
    }

    @Before
    fun signedIn() {
        PointCard.reset()
        // The tables are cleared on Dispatchers.IO, off the main thread, so no test sees another
        // test's cached total or stored barcode.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
        SmsAuthSession.signIn(app)
    }

    /**
     * Changes the fixed points of user-0001 in the fixture. Setting 2000 raises the server's total
     * from 1430 to 2230, so the other kinds of points add 230.
     */
    private fun setPoints(fixed: Int) =
        PointCard.data().getAsJsonObject("users").getAsJsonObject("user-0001").getAsJsonObject("points").addProperty("fixed", fixed)

    /**
     * Resets outcome first so that waitFor waits for this call's callback rather than seeing the
     * previous call's value.
     */
    private fun total(withoutCache: Boolean = false): Any? {
        outcome = null
        if (withoutCache) points.getTotalPointWithoutCache(app, listener) else points.getTotalPoint(app, listener)
        waitFor { outcome != null }
        return outcome
    }

    private fun cached() = runBlocking(Dispatchers.IO) { db.pointInfoDao().getPointInfo() }

    @Test
    fun totalPointsComeFromTheServerThenFromTheCacheForTwoMinutes() {
        // With no cached row, the first total comes from the server and is stored as row 1. A
        // second call within two minutes still returns 1430 from that row, while the call without
        // cache reaches the server and gets 2230.
        assertEquals(1430, total())
        assertEquals(1, cached()!!.id)
        assertEquals(1430, cached()!!.value)
        setPoints(2000)
        assertEquals(1430, total())
        assertEquals(2230, total(withoutCache = true))
    }

    @Test
    fun oldCacheIsAskedAgainAlsoFromBeforeAReboot() {
        setPoints(2000)
        for (age in listOf(121_000L, 600_000L)) {
            // At 121000 ms the row is just past two minutes (120000 ms), and at 600000 ms it is
            // well past. Both rows hold 999, so getting 2230 shows that neither row was used.
            runBlocking(Dispatchers.IO) { db.pointInfoDao().insertPointInfo(PointInfo(1, 999, System.currentTimeMillis() - age)) }
            assertEquals(2230, total())
        }
    }

    @Test
    fun refusedTokenIsRefreshedOnceElseTheUserIsLoggedOut() {
        // With only the access token revoked, the repository refreshes once and still answers
        // 1430. With the refresh token revoked too, the call fails and the login flag, set
        // beforehand so that its change is visible, is cleared.
        SmsAuthSession.revoke(app)
        assertEquals(1430, total(withoutCache = true))
        RPCPreferenceUtilsImpl(app).setPartnerLoggedIn(true)
        SmsAuthSession.revoke(app, refreshToo = true)
        assertEquals("error", total(withoutCache = true))
        waitFor { !RPCPreferenceUtilsImpl(app).isPartnerLoggedIn() }
    }

    @Test
    fun cancelledRequestTellsNoOne() {
        outcome = null
        points.getTotalPointWithoutCache(app, listener)
        // The cancel goes through a new RPCPointRequestImpl over the same repository. After a
        // second and a wait, a null outcome means neither onSuccess nor onError ran.
        RPCPointRequestImpl(points).cancel()
        Thread.sleep(1000)
        waitFor { true }
        assertNull(outcome)
    }

    @Test
    fun barcodeWithoutUiIsAFreshNumberAndStaysAtHand() {
        val barcodes = BarcodeRepositoryImpl(db.barcodeInfoDao())
        val manager = TokenManager(app, KeystoreManager(app), TokenDataRepositoryImpl())
        var got: OTBNumberInfo? = null
        barcodes.getBarcodeNumberWithOutCache(manager, KeystoreManager(app), { got = it }, null)
        waitFor { got != null }
        assertEquals(16, got!!.barcodeNumber!!.length)
        assertEquals(got!!.barcodeNumber, barcodes.getBarcodeNumberFromRepository()!!.barcodeNumber)
        // Under maintenance the number at hand stays the stored one.
        val token = runBlocking { manager.tokenFlow().first() }!!
        val stored = runBlocking { barcodes.getBarcodeNumberInfo(KeystoreManager(app), token, true) }!!.barcodeNumber
        PointCard.data().getAsJsonObject("maintenance").run {
            addProperty("start", ISO_OFFSET_DATE_TIME.format(OffsetDateTime.now().withNano(0).minusHours(1)))
            addProperty("end", ISO_OFFSET_DATE_TIME.format(OffsetDateTime.now().withNano(0).plusHours(1)))
        }
        got = null
        barcodes.getBarcodeNumberWithOutCache(manager, KeystoreManager(app), { got = it }, null)
        waitFor { got != null }
        assertEquals(stored, barcodes.getBarcodeNumberFromRepository()!!.barcodeNumber)
        // With the token deleted, the failure callback is expected to receive null.
        runBlocking(Dispatchers.IO) { TokenDataRepositoryImpl().deleteToken(db).collect {} }
        var failed = false
        barcodes.getBarcodeNumberWithOutCache(manager, KeystoreManager(app), { }, { failed = it == null })
        waitFor { failed }
    }

    /** The card's check: an error on either side needs no dialog; both sides without an answer, or points without one beside a done barcode, show it. */
    @Test
    fun checkOutcomes() {
        // Each key is the pair passed to dispatchResults, and each value names the callback
        // expected to fire. The pair's toString labels a failing case.
        val cases = mapOf<Pair<CheckResult?, CheckResult?>, String>(
            (ErrorResult to RetryExhaustedResult) to "done", (RetryExhaustedResult to ErrorResult) to "done",
            (RetryExhaustedResult to RetryExhaustedResult) to "failed", (null to null) to "failed",
            (RetryExhaustedResult to CompletedResult) to "failed", (RetryExhaustedResult to BeginnerCheckResult) to "done",
            (BeginnerCheckResult to RetryExhaustedResult) to "done", (CompletedResult to CompletedResult) to "done")
        val check = BarcodeCheckViewModel()
        var seen = ""
        check.onAllApisCompleted = { seen = "done" }
        check.onBothApisFailed = { seen = "failed" }
        for ((results, expected) in cases) {
            check.dispatchResults(results.first, results.second)
            assertEquals(results.toString(), expected, seen)
        }
    }
}
