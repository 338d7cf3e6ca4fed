/*
 * Drives RPCInitActivity through each of its routes: user guide, sign-in, terms and SMS
 * authentication, and how it ends. runStarted takes the screen the caller last started for a
 * result and builds it from that same intent. It lets the lambda work the screen, waits for it to
 * finish, then hands its result code and data back to the caller. Nesting runStarted calls
 * therefore walks through nested screens. Browser answers the sign-in and page loads. The
 * guide-seen flag in rpcsdk_preferences and the flags in RPCPreferenceUtilsImpl decide which
 * screen a new init screen opens.
 */
package jp.co.valvilio.pointpartner.partnersdk.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.melvadex.kfcindiadroid.Browser
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.userguide.RPCUserGuideActivity
import jp.co.valvilio.pointpartner.partnersdk.web.RPCTermsAndConditionsRPCWebViewActivity
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import localserver.MailMagazine
import localserver.SmsAuth
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RPCInitActivityTest {

    /**
     * Starts the server and installs the keystore once for the class, before any screen signs in
     * or stores tokens.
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
    private val prefs = RPCPreferenceUtilsImpl(app)

    /**
     * setup() takes the activity through create, start and resume, so any screen it launches on
     * creation is already recorded by its shadow.
     */
    private fun init(): RPCInitActivity = Robolectric.buildActivity(RPCInitActivity::class.java).setup().get()

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the screen [caller] started last; [use] works it; its result goes back to [caller]. */
    private fun runStarted(caller: Activity, use: (Activity) -> Unit) {
        // nextStartedActivityForResult removes the entry it returns, so each call sees the next
        // started screen.
        val intent = shadowOf(caller).nextStartedActivityForResult.intent
        // The class is looked up from the intent's component, and the screen is built with that
        // same intent so it receives the caller's extras.
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        use(screen)
        await { screen.isFinishing }
        // receiveResult sends the finished screen's result code and data to the caller's result
        // handling with the matching request.
        shadowOf(caller).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * Also removes the started entry, like runStarted.
     */
    private fun startedScreen(caller: Activity) = shadowOf(caller).nextStartedActivityForResult.intent.component!!.className

    /** The guide's page-2 button, then the sign-in page the init screen opened, which the person declines. */
    private fun guideThenDecline(button: Int): Pair<Activity, Uri> {
        val init = init()
        runStarted(init) { guide -> guide.findViewById<View>(button).performClick() }
        var page: Uri? = null
        // The answer echoes the request's state, because the sign-in library matches a response to
        // its request by state. It returns access_denied to the redirect_uri taken from the page.
        Browser.signIn(init) { url ->
            page = Uri.parse(url)
            "${page!!.getQueryParameter("redirect_uri")}?error=access_denied&state=${page!!.getQueryParameter("state")}"
        }
        return Pair(init, page!!)
    }

    @Test
    fun onboardsThroughGuideSignInTermsAndSmsAuthentication() {
        // Clears SMS progress so the SMS screen starts from the phone number page.
        SmsAuth.reset()
        Browser.install(app)
        val init = init()
        runStarted(init) { guide ->
            guide.findViewById<View>(R.id.rpcsdk_btn_user_guide_next).performClick()
            guide.findViewById<View>(R.id.rpcsdk_btn_user_guide_login).performClick()
        }
        Browser.signIn(init)
        // The code exchange runs off the main thread, so the terms screen appears only later.
        await { shadowOf(init).peekNextStartedActivityForResult() != null }
        runStarted(init) { terms ->
            Browser.page(terms, "https://pointcard.example/sp/inc/app_sdk/tnc/comple?mail_maga=1")
            await { shadowOf(terms).peekNextStartedActivityForResult() != null }
            runStarted(terms) { sms ->
                sms.findViewById<EditText>(R.id.sms_auth_edit_phone_number_input).setText("09012345678")
                sms.findViewById<View>(R.id.sms_auth_btn_phone_number_send).performClick()
                // Waits until the server holds an SMS for the number, then types the code it
                // contains.
                await { SmsAuth.userReadsSms("09012345678") != null }
                sms.findViewById<EditText>(R.id.sms_auth_edt_pin_number_input).setText(SmsAuth.userReadsSms("09012345678"))
                sms.findViewById<View>(R.id.sms_auth_btn_pin_number_send).performClick()
                // Page index 2 of the pager holds the completion button.
                await { sms.findViewById<ViewPager>(R.id.sms_auth_viewpager).currentItem == 2 }
                sms.findViewById<View>(R.id.sms_auth_btn_complete).performClick()
            }
        }
        await { init.isFinishing }
        assertTrue(prefs.isPartnerLoggedIn && prefs.isTermsAccepted && prefs.isInitCompleted)
        // The pending subscription request is expected to be used up once the subscription has
        // been made, which the server confirms on the next line.
        assertFalse(prefs.shouldSubscribeMailMagazine())
        assertTrue(MailMagazine.isSubscribed("user-0001"))
        assertNotNull(runBlocking { TokenManager(app, KeystoreManager(app), TokenDataRepositoryImpl()).getToken() })
    }

    @Test
    fun routesOnFirstCreation() {
        Browser.install(app)
        assertEquals(RPCUserGuideActivity::class.java.name, startedScreen(init()))
        app.getSharedPreferences("rpcsdk_preferences", Context.MODE_PRIVATE).edit().putBoolean("user_guide_seen", true).commit()
        assertEquals(AuthorizationManagementActivity::class.java.name, startedScreen(init()))
        prefs.setPartnerLoggedIn(true)
        assertEquals(RPCTermsAndConditionsRPCWebViewActivity::class.java.name, startedScreen(init()))
        prefs.markTermsAccepted()
        assertTrue(init().isFinishing && prefs.isInitCompleted)
    }

    @Test
    fun guideButtonsChooseTheSignInRequestAndADeclinedSignInFinishes() {
        Browser.install(app)
        val (login, loginPage) = guideThenDecline(R.id.rpcsdk_btn_user_guide_login)
        // The login button's request carries this client and redirect with no prompt parameter.
        // The register button, checked below, adds prompt=login.
        assertEquals("psdk-app-client", loginPage.getQueryParameter("client_id"))
        assertEquals("com.melvadex.kfcindiadroid.pointpartner:/oauth2redirect", loginPage.getQueryParameter("redirect_uri"))
        assertNull(loginPage.getQueryParameter("prompt"))
        assertTrue(login.isFinishing)
        assertEquals("login", guideThenDecline(R.id.rpcsdk_btn_user_guide_register).second.getQueryParameter("prompt"))
        val closed = init()
        // Closing the guide from its menu returns a result that finishes the init screen.
        runStarted(closed) { guide -> shadowOf(guide).clickMenuItem(R.id.rpsdk_action_close) }
        assertTrue(closed.isFinishing)
    }

    @Test
    fun termsResultCompletesOrLogsOut() {
        prefs.setPartnerLoggedIn(true)
        val accepted = init()
        // Results are given to the started terms screen directly. OK completes init; cancelled
        // finishes the screen and clears the logged-in flag.
        shadowOf(accepted).receiveResult(shadowOf(accepted).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(accepted.isFinishing && prefs.isInitCompleted)
        val left = init()
        shadowOf(left).receiveResult(shadowOf(left).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(left.isFinishing)
        assertFalse(prefs.isPartnerLoggedIn)
    }

    @Test
    fun refusedCodeShowsCannotConnectAndRetriesSignIn() {
        Browser.install(app)
        app.getSharedPreferences("rpcsdk_preferences", Context.MODE_PRIVATE).edit().putBoolean("user_guide_seen", true).commit()
        val init = init()
        // Answering with a code the server never issued makes the token exchange fail.
        Browser.signIn(init) { url ->
            val page = Uri.parse(url)
            "${page.getQueryParameter("redirect_uri")}?code=forged&state=${page.getQueryParameter("state")}"
        }
        await { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.rpcsdk_connot_connext_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The dialog's positive button clears the logged-in flag and starts sign-in again on the
        // same screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.isPartnerLoggedIn)
        assertEquals(AuthorizationManagementActivity::class.java.name, startedScreen(init))
    }

    @Test
    fun withoutBrowserTheDialogClosesTheScreen() {
        app.getSharedPreferences("rpcsdk_preferences", Context.MODE_PRIVATE).edit().putBoolean("user_guide_seen", true).commit()
        val init = init()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_close).performClick()
        assertTrue(init.isFinishing)
    }
}
