/*
 * Runs the login web view screen against the local server's sign-in page. It checks that signing
 * in finishes with a code and that only the expected host loads inside the web view, while another
 * host goes to an outside activity. It also checks how a registration page and a refused redirect
 * set the result. Browser drives navigation by calling the screen's own WebViewClient, as a real
 * page load would.
 */
package jp.co.valvilio.sdtd.user.ui

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.melvadex.kfcindiadroid.Browser
import jp.co.valvilio.pointpartner.partnersdk.R
import localserver.LocalServer
import localserver.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginWebViewActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            LocalServer.start()
        }
    }

    /**
     * setup() runs the screen to resumed, so the authorization page is already loaded when the
     * test starts.
     */
    private fun open(): LoginWebViewActivity = Robolectric.buildActivity(
        LoginWebViewActivity::class.java,
        LoginWebViewActivity.Builder(ApplicationProvider.getApplicationContext()).authAlias("jid").title("Login").build()
    ).setup().get()

    /**
     * The last URL the web view was asked to load.
     */
    private fun loginPage(login: Activity) = shadowOf(login.findViewById<WebView>(R.id.user__webview)).lastLoadedUrl

    @Test
    fun signingInFinishesWithTheCode() {
        val login = open()
        // The query is stripped, so only host and path are compared against the authorize
        // endpoint.
        assertEquals(LocalServer.start().url() + "/sso/authorize", loginPage(login).substringBefore('?'))
        assertEquals("Login", login.supportActionBar!!.title)
        Browser.signIn(login)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertNotNull(shadowOf(login).resultIntent.getStringExtra("code"))
        // The extra is read with a default of true, so false proves the screen wrote it as false.
        assertFalse(shadowOf(login).resultIntent.getBooleanExtra("register", true))
    }

    @Test
    fun onlyTheTrustedDomainLoadsInPlaceAndOtherSitesOpenOutside() {
        val login = open()
        Browser.page(login, "https://www.acmepoints.example/help")
        assertEquals("https://www.acmepoints.example/help", loginPage(login))
        // This host only ends with the same letters as the expected domain, without the dot before
        // them. It is not loaded: the web view keeps the help page, and the link goes to an
        // outside activity.
        Browser.page(login, "https://evilacmepoints.example/login")
        assertEquals("https://www.acmepoints.example/help", loginPage(login))
        assertEquals("https://evilacmepoints.example/login", shadowOf(login).nextStartedActivity.dataString)
    }

    @Test
    fun registrationPageMarksRegisterAndARedirectWithoutCodeCancels() {
        val register = open()
        val page = loginPage(register)
        // A registration page does not finish the screen; it marks the later result as a
        // registration.
        Browser.page(register, "https://grp03.id.acmepoints.example/rms/nid/locationfwd")
        assertFalse(register.isFinishing)
        Browser.page(register, SignIn.userSignsIn(page))
        assertTrue(shadowOf(register).resultIntent.getBooleanExtra("register", false))

        val declined = open()
        // The authorize URL's own redirect_uri with error=access_denied and no code cancels the
        // screen.
        Browser.page(declined, Uri.parse(loginPage(declined)).getQueryParameter("redirect_uri") + "?error=access_denied")
        assertTrue(declined.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).resultCode)
    }
}
