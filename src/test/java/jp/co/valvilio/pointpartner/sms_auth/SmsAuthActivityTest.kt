/*
 * Drives the SMS authentication screen under Robolectric against a local server, covering each
 * path from a check result to completion, error dialogs, lock screens and cancel. Each test
 * launches the activity with a JSON check result in its intent, then types into fields and clicks
 * buttons through the helpers. It then polls with waitFor until the server's answer shows in the
 * pager page, a tagged dialog fragment or the lock container. The server starts once per class,
 * before anything sends analytics. Every test signs the session in again and clears the login
 * dialog, so nothing left by an earlier test is seen.
 */
package jp.co.valvilio.pointpartner.sms_auth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import jp.co.valvilio.point.view.dialog.LoginDialogHelper
import jp.co.valvilio.point.view.sms.SmsAuthSession
import jp.co.valvilio.point.view.sms.SmsAuthSession.waitFor
import jp.co.valvilio.pointpartner.partnersdk.R
import com.google.gson.Gson
import localserver.AnalyticsCollector
import localserver.LocalServer
import localserver.SmsAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SmsAuthActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Reassigned by every start, so activity and page always read the most recently started
     * screen; a test that starts several times checks only the latest one.
     */
    private lateinit var controller: ActivityController<SmsAuthActivity>
    private val activity get() = controller.get()
    /**
     * The pager's current step, as the waits use it: 0 is the phone step, 1 the code step and 2
     * completion.
     */
    private val page get() = activity.findViewById<ViewPager>(R.id.sms_auth_viewpager).currentItem

    companion object {
        /** Before the app starts, so its analytics send to the local collector. */
        @JvmStatic
        @BeforeClass
        fun server() {
            LocalServer.start()
        }
    }

    @Before
    fun signIn() {
        SmsAuthSession.signIn(app)
        // The dialog field is static, so clearing it means a wait on dialog?.isShowing only passes
        // for a dialog shown during the current test.
        LoginDialogHelper.dialog = null
    }

    /** Starts the screen as the terms screens do, with a check result. */
    private fun start(authStatus: String, lockType: String? = null) =
        startWith(Gson().toJson(SmsAuthDto(resultStatus = "SUCCESS", authStatus = authStatus, lockType = lockType)))

    /**
     * Raw JSON goes into the checkSmsAuthExtra extra so a test can pass a malformed check such as
     * {}; setup() runs create, start and resume before returning.
     */
    private fun startWith(check: String) {
        controller = Robolectric.buildActivity(SmsAuthActivity::class.java,
            Intent(app, SmsAuthActivity::class.java).putExtra("checkSmsAuthExtra", check)).setup()
    }

    /**
     * Text is set before the click so the button's handler reads the new value; the server's
     * answer arrives later, which is why callers wait afterwards.
     */
    private fun enter(field: Int, text: String, button: Int) {
        activity.findViewById<EditText>(field).setText(text)
        activity.findViewById<View>(button).performClick()
    }

    /**
     * The default is already hyphenated, the form the input field turns 09012345678 into.
     */
    private fun sendPhone(number: String = "090-1234-5678") =
        enter(R.id.sms_auth_edit_phone_number_input, number, R.id.sms_auth_btn_phone_number_send)

    private fun sendPin(pin: String) = enter(R.id.sms_auth_edt_pin_number_input, pin, R.id.sms_auth_btn_pin_number_send)

    /**
     * Only fragments added under that tag count; AlertDialogs shown directly are checked through
     * ShadowDialog instead.
     */
    private fun dialogShown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) != null

    /**
     * All three must hold: the error container is visible, the given text exists in the hierarchy
     * and the pager is GONE. The text id tells the SMS lock layout from the audit lock layout.
     */
    private fun lockShown(textId: Int) =
        activity.findViewById<View>(R.id.sms_auth_error_fragment_container).visibility == View.VISIBLE &&
            activity.findViewById<View>(textId) != null && activity.findViewById<View>(R.id.sms_auth_viewpager).visibility == View.GONE

    @Test
    fun phoneThenCodeReachCompletionAndFinishWithOk() {
        start("NEED_AUTHENTICATION")
        activity.findViewById<EditText>(R.id.sms_auth_edit_phone_number_input).setText("09012345678")
        // Eleven typed digits are regrouped 3-4-4, so 09012345678 shows as 090-1234-5678.
        assertEquals("090-1234-5678", activity.findViewById<EditText>(R.id.sms_auth_edit_phone_number_input).text.toString())
        activity.findViewById<View>(R.id.sms_auth_btn_phone_number_send).performClick()
        waitFor { page == 1 }
        // The code the local server issued for that number; !! fails the test if none was issued.
        sendPin(SmsAuth.userReadsSms("09012345678")!!)
        waitFor { page == 2 }
        // last picks the most recent broadcast with that action and throws if none was sent.
        val complete = shadowOf(app).broadcastIntents.last { it.action == "rakuten.intent.action.AUTHENTICATION_COMPLETE" }
        assertTrue(complete.getBooleanExtra("rakuten.intent.extra.AUTHENTICATED", false))
        activity.findViewById<View>(R.id.sms_auth_btn_complete).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun screenEventsReachTheAnalyticsCollector() {
        start("NEED_AUTHENTICATION")
        // Closing cancels at once, but the click event is uploaded asynchronously, so the
        // collector is polled until an _rpc_click with target auth_close arrives.
        activity.findViewById<View>(R.id.sms_auth_img_close).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        waitFor {
            AnalyticsCollector.received().map { it.asJsonObject }.any {
                it["name"].asString == "_rpc_click" && it["data"].asJsonObject["target"].asString == "auth_close"
            }
        }
    }

    @Test
    fun phoneNeedsElevenDigitsAndPinFourOrSix() {
        start("NEED_AUTHENTICATION")
        // Ten digits are refused with an error dialog; the eleven-digit number then moves on.
        sendPhone("03-1234-5678")
        waitFor { dialogShown("ErrorPhoneNumberDialog") }
        sendPhone("090-1234-5678")
        waitFor { page == 1 }
        // Five digits fit neither four nor six, so the error dialog shows and the page stays on
        // the code step.
        sendPin("12345")
        waitFor { dialogShown("ErrorPinCodeDialog") }
        assertEquals(1, page)
    }

    @Test
    fun wrongCodesShowTheirDialogThenTheLockScreen() {
        start("NEED_AUTHENTICATION")
        sendPhone()
        waitFor { page == 1 }
        sendPin("0000")
        waitFor { dialogShown("ErrorPinCodeDialog") }
        // After the first wrong code, only the dialog shows, not the lock.
        assertFalse(lockShown(R.id.sms_auth_txt_user_locked))
        // Sent back to back without waiting; the lock wait covers both, making three wrong codes
        // in all.
        sendPin("1111")
        sendPin("2222")
        waitFor { lockShown(R.id.sms_auth_txt_user_locked) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sms_auth_tabs).visibility)
    }

    @Test
    fun checkResultsOpenTheirStepOrLockScreen() {
        // Each start replaces the activity, so every assertion reads the newest screen:
        // NEED_VERIFICATION opens straight on the code step, and lockType picks the lock layout.
        start("NEED_VERIFICATION")
        assertEquals(1, page)
        start("LOCKED", "SMS_LOCK")
        assertTrue(lockShown(R.id.sms_auth_txt_user_locked))
        start("LOCKED", "AUDIT_LOCK")
        assertTrue(lockShown(R.id.sms_auth_txt_user_audit_locked))
        activity.findViewById<View>(R.id.sms_auth_image_audit_locked_link).performClick()
        // The audit lock link starts another activity on SmsAuthConfig.url().
        assertEquals(SmsAuthConfig.url(), shadowOf(activity).nextStartedActivity.dataString)
        start("NO_NEED_AUTHENTICATION")
        // NO_NEED_AUTHENTICATION finishes at once with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun expiredCodeGoesBackToThePhoneStep() {
        start("NEED_VERIFICATION")
        // Answered by an AlertDialog whose positive button returns to the phone step.
        sendPin("123456")
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { page == 0 }
    }

    @Test
    fun helpLinkBackToThePhoneThenAPendingCodeOffersTheCodeStep() {
        start("NEED_AUTHENTICATION")
        sendPhone()
        waitFor { page == 1 }
        val help = activity.findViewById<TextView>(R.id.sms_auth_txt_pin_code_help)
        (help.text as Spanned).getSpans(0, help.text.length, ClickableSpan::class.java)[1].onClick(help)
        assertEquals(0, page)
        // Sending the phone again while a code is pending shows an AlertDialog, and its positive
        // button reopens the code step.
        sendPhone()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { page == 1 }
    }

    @Test
    fun refusedTokenIsRefreshedOnceThenSignInIsAsked() {
        start("NEED_AUTHENTICATION")
        // Only the access token is revoked; reaching the code step and a code being issued show
        // the request went through after a refresh.
        SmsAuthSession.revoke(app)
        sendPhone()
        waitFor { page == 1 }
        assertNotNull(SmsAuth.userReadsSms("09012345678"))
        // With the refresh token revoked too, the refresh fails and the screen asks for sign-in
        // instead.
        SmsAuthSession.revoke(app, refreshToo = true)
        sendPin("123456")
        waitFor { LoginDialogHelper.dialog?.isShowing == true }
        // No progress dialog may still be showing once sign-in is asked.
        assertFalse(ShadowDialog.getShownDialogs().any { it is android.app.ProgressDialog && it.isShowing })
    }

    @Test
    fun stepsMoveOnlyAsTheScreenMovesThem() {
        start("NEED_AUTHENTICATION")
        // The tab strip's first child holds the tab views; index 2 is the completion tab.
        val tabs = activity.findViewById<android.view.ViewGroup>(R.id.sms_auth_tabs).getChildAt(0) as android.view.ViewGroup
        tabs.getChildAt(2).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.sms_auth_viewpager)
        // A touch on the pager is not consumed, so swiping cannot change the step either.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)))
        assertEquals(0, page)
    }

    @Test
    fun rotationKeepsTheScreenWithoutResending() {
        start("NEED_AUTHENTICATION")
        sendPhone()
        waitFor { page == 1 }
        val before = activity
        // controller.get() still returning the same instance shows the activity was not recreated,
        // and the code step stays open.
        controller.configurationChange(Configuration(app.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertSame(before, activity)
        assertEquals(1, page)
    }

    @Test
    fun checkWithoutStatusShowsTheErrorAndStopsCleanly() {
        // With no status in the check, the default error dialog shows.
        startWith("{}")
        assertTrue(dialogShown("ErrorDefaultDialog"))
        controller.pause().stop()
        // Pausing and stopping after that error must leave no AuthStatus in SMS_AUTH_PREF.
        assertNull(app.getSharedPreferences("SMS_AUTH_PREF", Context.MODE_PRIVATE).getString("AuthStatus", null))
    }
}
