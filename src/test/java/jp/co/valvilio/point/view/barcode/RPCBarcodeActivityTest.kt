/*
 * Runs RPCBarcodeActivity under Robolectric against LocalServer's PointCard fixture and checks
 * what the card screen shows and does. Each test starts signed in and onboarded, with a reset
 * fixture and empty tables, edits the fixture's JSON to shape the server's answers, then opens a
 * fresh activity. Server work finishes on other threads, so the checks poll in waitFor until views
 * or dialogs change. NATIVE graphics mode lets the barcode view draw real pixels that can be
 * decoded.
 */
package jp.co.valvilio.point.view.barcode

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.oned.Code128Reader
import jp.co.valvilio.point.data.repository.ListContentRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.view.listcontent.ListContentViewModel
import jp.co.valvilio.point.view.listcontent.StagingBannerLoader
import jp.co.valvilio.point.view.sms.SmsAuthSession
import jp.co.valvilio.point.view.sms.SmsAuthSession.waitFor
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.init.RPCInitActivity
import jp.co.valvilio.pointpartner.partnersdk.web.RPCWebViewActivity
import localserver.LocalServer
import localserver.PointCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RPCBarcodeActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            LocalServer.start()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val prefs = RPCPreferenceUtilsImpl(app)
    /**
     * Set by open(). close() checks that it is initialised because the first open() calls close()
     * before any activity exists.
     */
    private lateinit var controller: ActivityController<RPCBarcodeActivity>
    private val activity get() = controller.get()
    private val data get() = PointCard.data()

    /** A signed-in user who finished onboarding, on a device with a network. */
    @Before
    fun signedIn() {
        PointCard.reset()
        runBlocking(Dispatchers.IO) { AppDatabase.getInstance(app).clearAllTables() }
        SmsAuthSession.signIn(app)
        prefs.setPartnerLoggedIn(true)
        prefs.markTermsAccepted()
        prefs.markAuthenticated()
        prefs.markInitCompleted()
        // A sticky broadcast also reaches receivers registered later, so the activity sees
        // connectivity whenever it registers.
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /** The screen goes, so nothing of it reaches the server during the next test. */
    @After
    fun close() {
        // The lifecycle is walked down only while the activity is alive, so a screen a test
        // already finished is not destroyed twice.
        if (::controller.isInitialized && !activity.isDestroyed) controller.pause().stop().destroy()
    }

    private fun open(): RPCBarcodeActivity {
        close()
        // setup() takes the activity through create, start, resume and visible, so it is already
        // showing when returned.
        controller = Robolectric.buildActivity(RPCBarcodeActivity::class.java).setup()
        return activity
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun shown(id: Int) = view<View>(id).isShown
    /**
     * Both texts being present signals that both the barcode answer and the points answer have
     * arrived.
     */
    private fun openCard() = open().also { waitFor { text(R.id.barcode_number).isNotEmpty() && text(R.id.rpcsdk_normal_points_value).isNotEmpty() } }

    /**
     * Walks the latest dialog's decor view and joins the text of every shown TextView. It returns
     * an empty string when no dialog is showing, so waitForDialog keeps polling.
     */
    private fun dialogText(): String {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return ""
        fun texts(v: View): String = if (v is ViewGroup) (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
            else if (v is TextView && v.isShown) v.text.toString() else ""
        return texts(dialog.window!!.decorView)
    }

    private fun waitForDialog(text: String) = waitFor { dialogText().contains(text) }
    private fun cancelable() = shadowOf(ShadowDialog.getLatestDialog()).isCancelable
    private fun string(id: Int) = app.getString(id)

    @Test
    fun cardShowsTheServersBarcodeAndPointsWithBanners() {
        openCard()
        val number = text(R.id.barcode_number).replace(" ", "")
        // The number is shown as 16 digits starting with 9, in groups of four separated by four
        // spaces. With the spaces removed, it must equal what the drawn barcode decodes to.
        assertTrue(text(R.id.barcode_number).matches(Regex("9\\d{3}( {4}\\d{4}){3}")))
        assertEquals(number, decode(view(R.id.rpdsdk_barcode_image)))
        // The total of 1,430 is 150 limited plus 1,200 normal plus 80 cash, each shown with a
        // thousands separator.
        assertEquals(listOf("1,430", "150", "1,200", "80"), listOf(R.id.rpcsdk_total_points_value,
            R.id.rpcsdk_limited_points_value, R.id.rpcsdk_normal_points_value, R.id.rpcsdk_rakuten_cash_value).map { text(it) })
        // Of four banners one has ended and one belongs to another partner.
        waitFor { view<ViewPager>(R.id.rpcsdk_banner_viewpager).adapter!!.count == 2 * 21 }
        assertTrue(shown(R.id.rpcsdk_banner_viewpager))
        // The staging list of banners, as its loader reads it.
        val staging = ListContentViewModel(ListContentRepositoryImpl())
        // runBlocking waits for everything launched in its scope, so staging's listContent is
        // filled before the assertion.
        runBlocking { StagingBannerLoader(app, staging).invoke(this) }
        assertTrue(staging.listContent.value!!.contentData.psdkBanner.json.contains("banners"))
    }

    /**
     * Lays the view out at 600 by 120 so it has a size, draws it into a bitmap of the same size,
     * and passes the pixels to ZXing's Code128Reader. ZXing throws if no Code 128 barcode is
     * found.
     */
    private fun decode(view: View): String {
        val bitmap = Bitmap.createBitmap(600, 120, Bitmap.Config.ARGB_8888)
        view.layout(0, 0, 600, 120)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(600 * 120).also { bitmap.getPixels(it, 0, 600, 0, 0, 600, 120) }
        return Code128Reader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(600, 120, pixels)))).text
    }

    @Test
    fun withoutOnboardingTheCardRunsItAndClosesWhenNotSignedIn() {
        // With the partner logged out, the card starts RPCInitActivity for a result. A cancelled
        // result makes the card itself finish with RESULT_CANCELED.
        prefs.setPartnerLoggedIn(false)
        open()
        val init = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RPCInitActivity::class.java.name, init.intent.component!!.className)
        shadowOf(activity).receiveResult(init.intent, Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun tapBoostsBrightnessFor20SecondsAndCloseFinishesWithOk() {
        openCard()
        val brightness = { activity.window.attributes.screenBrightness }
        view<View>(R.id.rpcsdk_barcode_container).performClick()
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, brightness())
        // Advancing the main looper's clock by 20 seconds runs the pending brightness reset.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS)
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness())
        // The cash-info snackbar's close is remembered.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // This preference is read with true as its default, so reading false proves the close
        // wrote it.
        assertFalse(app.getSharedPreferences(app.packageName, 0).getBoolean("rpc.barcode.rakuten.cash.info", true))
        view<View>(R.id.rpcsdk_btn_main_close).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun blackListedDeviceShowsNoBarcode() {
        ShadowBuild.setModel("Blocked Phone 1")
        open()
        waitFor { shown(R.id.barcode_blacklisted) }
        assertEquals("This phone cannot show the point card.", text(R.id.blacklist_txt))
        assertEquals("", text(R.id.barcode_number))
    }

    @Test
    fun grayDeviceIsWarnedOnceAndGetsItsCard() {
        ShadowBuild.setModel("Gray Phone 2")
        openCard()
        // The gray-list warning appears as a dialog, but the card stays shown.
        waitForDialog("The point card may not scan well on this phone.")
        assertTrue(dialogText().contains(string(R.string.rpcsdk_barcode_dialog_device_gray_title)))
        assertTrue(shown(R.id.barcode_card))
    }

    /**
     * The window runs from an hour ago to an hour ahead, so now falls inside it. withNano(0) keeps
     * fractional seconds out of the ISO strings, and mode selects soft or hard.
     */
    private fun maintenance(mode: String) = data.getAsJsonObject("maintenance").run {
        addProperty("start", ISO_OFFSET_DATE_TIME.format(OffsetDateTime.now().withNano(0).minusHours(1)))
        addProperty("end", ISO_OFFSET_DATE_TIME.format(OffsetDateTime.now().withNano(0).plusHours(1)))
        addProperty("mode", mode)
    }

    @Test
    fun maintenanceShowsItsDialogAndNoticeAndThe503Dialog() {
        maintenance("soft")
        open()
        waitForDialog(string(R.string.rpcsdk_barcode_dialog_maintenance_message))
        // Soft maintenance leaves the dialog cancelable. The screen shows the missing-barcode view
        // with a notice, and tapping the notice opens a page.
        assertTrue(cancelable())
        waitFor { shown(R.id.barcode_missing) && shown(R.id.rpcsdk_maintenance_info) }
        assertEquals("Point services are under maintenance until 6:00.", text(R.id.rpcsdk_maintenance_info))
        view<View>(R.id.rpcsdk_maintenance_info).performClick()
        assertEquals("https://pointcard.example/info/maintenance/", shadowOf(activity).nextStartedActivity.dataString)
        maintenance("hard")
        // Dismissing the soft dialog means the wait below can only pass on the dialog brought by
        // the refresh, which under hard maintenance cannot be cancelled.
        ShadowDialog.getLatestDialog().dismiss()
        view<View>(R.id.rpcsdk_btn_barcode_missing_refresh).performClick()
        waitForDialog(string(R.string.rpcsdk_barcode_dialog_maintenance_message))
        assertFalse(cancelable())
    }

    /**
     * Applies one fixture change, opens a fresh screen, checks the dialog's text and whether it is
     * cancelable, then resets the fixture so the next case starts clean.
     */
    private fun refused(expected: Int, cancelable: Boolean = true, change: () -> Unit) {
        change()
        open()
        waitForDialog(string(expected))
        assertEquals(cancelable, cancelable())
        waitFor { shown(R.id.barcode_missing) }
        PointCard.reset()
    }

    @Test
    fun refusedBarcodesShowTheirErrors() {
        // A different app key gives a cancelable system error, a user listed in persona_non_grata
        // gets that dialog, and a missing user gets a non-cancelable system error.
        refused(R.string.rpcsdk_barcode_dialog_system_error) { data.getAsJsonObject("app").addProperty("key", "another") }
        refused(R.string.rpcsdk_barcode_dialog_persona_non_grata) { data.add("persona_non_grata", JsonArray().apply { add(JsonPrimitive("user-0001")) }) }
        refused(R.string.system_error_title, cancelable = false) { data.getAsJsonObject("users").remove("user-0001") }
    }

    @Test
    fun refusedTokenIsRefreshedOnceThenTheCardStops() {
        openCard()
        val first = text(R.id.barcode_number)
        SmsAuthSession.revoke(app)
        // Pausing and resuming makes the screen fetch again. With only the access token revoked it
        // refreshes and shows a new number; with both tokens revoked it stops at a non-cancelable
        // error.
        controller.pause().resume()
        waitFor { text(R.id.barcode_number).let { it.isNotEmpty() && it != first } }
        SmsAuthSession.revoke(app, refreshToo = true)
        controller.pause().resume()
        waitForDialog(string(R.string.rpcsdk_barcode_dialog_system_error))
        assertFalse(cancelable())
    }

    @Test
    fun barcodeIsRenewedOnceAtRenewAfterAlsoAfterARestart() {
        data.getAsJsonObject("barcode").addProperty("renew_seconds", 60)
        val first = openCard().let { text(R.id.barcode_number) }
        Thread.sleep(1100) // the next barcode renews at another second
        controller.pause().stop().start().resume()
        waitFor { text(R.id.barcode_number) != first }
        // Counted after the restart's fetch. Idling 61 seconds passes renew_seconds of 60, so one
        // request follows. After another second and idle, the count is still exactly one higher.
        val before = PointCard.barcodeRequests()
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS)
        waitFor { PointCard.barcodeRequests() > before }
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, PointCard.barcodeRequests())
    }

    @Test
    fun beginnerLimitShowsItsBannerAndDialogs() {
        // trimMargin strips the second line's indent up to the bar, which leaves valid JSON for
        // the fixture's beginner_limit data.
        data.getAsJsonObject("beginner_limit").add("data", com.google.gson.JsonParser.parseString(
            """{"limit_level":"level_1","account_summary":{"msg":"Up to 500 points a day","primary_title":"New member",
            |"primary_body":"Limits apply for 30 days","secondary_title":"About limits","secondary_body":"They end soon"}}""".trimMargin()))
        openCard()
        waitFor { text(R.id.rpcsdk_barcode_point_beginner_limit_message) == "Up to 500 points a day" }
        waitForDialog("Limits apply for 30 days")
        // The primary dialog opens on its own and is recorded in prefs. The secondary dialog opens
        // from a tap on the limit banner, and its details button starts RPCWebViewActivity.
        assertTrue(prefs.isPrimaryDialogShown())
        ShadowDialog.getLatestDialog().dismiss()
        view<View>(R.id.rpcsdk_barcode_point_beginner_limit).performClick()
        waitForDialog("They end soon")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_view_details).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(RPCWebViewActivity::class.java.name, details.component!!.className)
        assertEquals("https://help.example/detail/000032148?scid=beginner_limitation", details.dataString)
        // Once shown, the kept limit is shown when its JSON cannot be had.
        System.setProperty(BarcodeInfoViewModel.BEGINNER_LIMIT_URL_SETTING, "https://pointcard.example/none.json")
        try {
            openCard()
            waitFor { text(R.id.rpcsdk_barcode_point_beginner_limit_message) == "Up to 500 points a day" }
        } finally {
            // Cleared in finally so later tests read the default URL even if the wait fails.
            System.clearProperty(BarcodeInfoViewModel.BEGINNER_LIMIT_URL_SETTING)
        }
    }

    @Test
    fun pointsNotUsableDialogCanBeTurnedOffAndIsShownOnTheWarning() {
        // With points_usable set to 0, the dialog opens on its own. Ticking its checkbox turns the
        // setting off, yet a tap on the card's warning still opens the dialog.
        data.getAsJsonObject("users").getAsJsonObject("user-0001").addProperty("points_usable", 0)
        openCard()
        waitForDialog(string(R.string.rpcsdk_dialog_points_not_usable_title))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.checkbox_points_not_usable_dont_show).performClick()
        assertFalse(prefs.shouldShowPointsNotUsableDialog())
        ShadowDialog.getLatestDialog().dismiss()
        view<View>(R.id.rpcsdk_barcode_point_card_warning).performClick()
        waitForDialog(string(R.string.rpcsdk_dialog_points_not_usable_message))
    }

    @Test
    fun pointsHideShowHelpAndA401() {
        openCard()
        // The first tap hides the total. The second tap shows it again from a fresh fetch that
        // passes through a token refresh, giving 2,230: the new 2,000 plus 150 limited and 80
        // cash.
        view<View>(R.id.rpcsdk_txt_points_hide).performClick()
        assertEquals(string(R.string.rpcsdk_total_points_hidden), text(R.id.rpcsdk_total_points_value))
        data.getAsJsonObject("users").getAsJsonObject("user-0001").getAsJsonObject("points").addProperty("fixed", 2000)
        SmsAuthSession.revoke(app)
        view<View>(R.id.rpcsdk_txt_points_hide).performClick()
        waitFor { text(R.id.rpcsdk_total_points_value) == "2,230" }
        view<View>(R.id.rpcsdk_total_points_header).performClick()
        val help = shadowOf(activity).nextStartedActivity
        assertEquals("https://help.example/link/help/total_points/?scid=wi_rpc_app_help_point_p", help.dataString)
    }

    @Test
    fun bannerTapOpensItsLink() {
        openCard()
        val pager = view<ViewPager>(R.id.rpcsdk_banner_viewpager)
        // Waits until the adapter has items and the pager has built a page before tapping.
        waitFor { pager.adapter!!.count > 0 && pager.childCount > 0 }
        pager.getChildAt(0).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("https://pointcard.example/campaign/"))
        // Three seconds of main-looper time let the pager move on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertEquals(23, pager.currentItem)
    }
}
