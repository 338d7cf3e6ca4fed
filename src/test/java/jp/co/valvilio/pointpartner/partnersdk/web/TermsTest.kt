/*
 * Tests the terms screens. The standard terms screen treats a completion address as the end of the
 * terms, records the mail magazine choice and starts the SMS check. It then opens SmsAuthActivity
 * with the check result as JSON and finishes with OK once SMS authentication succeeds. Other links
 * open RPCWebViewActivity with the card title. The partner variant reports the outcome to a
 * callback set through the static setAuthCallback. That outcome is either the SMS status or a
 * terms-not-accepted status when the person leaves.
 */
package jp.co.valvilio.pointpartner.partnersdk.web

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.melvadex.kfcindiadroid.Browser
import jp.co.valvilio.point.view.sms.SmsAuthSession
import jp.co.valvilio.point.view.sms.SmsAuthSession.waitFor
import jp.co.valvilio.pointpartner.partnersdk.PartnerSdkManagerImpl
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

private const val COMPLETION = "https://pointcard.example/sp/inc/app_sdk/tnc/comple"
private const val LINK = "https://pointcard.example/sp/inc/app_sdk/privacy/"

@RunWith(RobolectricTestRunner::class)
class TermsTest {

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
     * Returns the controller rather than the activity, so tests can drive lifecycle steps on it.
     */
    private fun <T : Activity> open(screen: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(screen, Intent(app, screen)).setup()

    /**
     * Removes the entry it returns, and gives null when nothing was started.
     */
    private fun next(caller: Activity) = shadowOf(caller).nextStartedActivityForResult?.intent

    @Test
    fun termsPageCompletesIntoTheSmsCheckAndOtherLinksOpenAPage() {
        // The SMS check that follows completion uses the stored token, so the user signs in first.
        SmsAuthSession.signIn(app)
        val terms = open(RPCTermsAndConditionsRPCWebViewActivity::class.java).get()
        assertEquals(LocalServer.start().url() + "/sp/inc/app_sdk/tnc3_mail/", shadowOf(terms.findViewById<WebView>(R.id.rpcsdk_webview)).lastLoadedUrl)
        Browser.page(terms, LINK)
        val link = next(terms)!!
        assertEquals(RPCWebViewActivity::class.java.name, link.component!!.className)
        assertEquals(LINK, link.dataString)
        assertEquals(app.getString(R.string.rpcsdk_r_point_card_title), link.getStringExtra("rpcsdk.intent.extra.TITLE"))

        // A completion address on another host, with mail_maga=1, still counts as completion. It
        // sets the subscription request and clears the pending terms flag.
        Browser.page(terms, "https://point.example/rpointcard/sp/inc/app_sdk/tnc/complete?mail_maga=1")
        assertTrue(prefs.shouldSubscribeMailMagazine())
        assertFalse(prefs.isTermsAndConditionsPending)
        Browser.page(terms, LINK)
        // The SMS check runs asynchronously; waitFor ends once it has started a screen.
        waitFor { shadowOf(terms).peekNextStartedActivityForResult() != null }
        val sms = next(terms)!!
        assertEquals(SmsAuthActivity::class.java.name, sms.component!!.className)
        assertEquals("NEED_AUTHENTICATION", Gson().fromJson(sms.getStringExtra("checkSmsAuthExtra"), SmsAuthDto::class.java).authStatus)

        // Cancelling the SMS screen keeps the terms screen open. The next page carries the
        // completion address only inside its query, without mail_maga, so the subscription request
        // is cleared.
        shadowOf(terms).receiveResult(sms, Activity.RESULT_CANCELED, null)
        Browser.page(terms, "https://www.example/next?from=$COMPLETION")
        assertFalse(prefs.shouldSubscribeMailMagazine())
        waitFor { shadowOf(terms).peekNextStartedActivityForResult() != null }
        shadowOf(terms).receiveResult(next(terms)!!, Activity.RESULT_OK, null)
        assertTrue(terms.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
    }

    @Test
    fun partnerTermsReportTheSmsOutcomeOrTheTermsLeftUnaccepted() {
        val reported = mutableListOf<String?>()
        // The callback is static. Only authStatus is recorded, in the order the reports arrive.
        RPCSeiyuTermsAndConditionsWebViewActivity.setAuthCallback(object : PartnerSdkManagerImpl() {
            override fun handleSmsAuthResponse(dto: SmsAuthDto) {
                reported += dto.authStatus
            }
        })
        val left = open(RPCSeiyuTermsAndConditionsWebViewActivity::class.java)
        Browser.page(left.get(), LINK)
        assertEquals(LINK, next(left.get())!!.dataString)
        // A full pause, stop, restart and resume cycle reports nothing. Only leaving with back,
        // then stopping, reports that the terms were not accepted.
        left.pause().stop().restart().resume()
        assertEquals(listOf<String?>(), reported)
        left.get().onBackPressedDispatcher.onBackPressed()
        left.pause().stop()
        assertEquals(listOf<String?>("RPSDKAUTHERROR_TERMS_AND_CONDITION_NOT_ACCEPTED"), reported)

        reported.clear()
        // The sign-in lets the SMS check that follows completion find a token.
        SmsAuthSession.signIn(app)
        val terms = open(RPCSeiyuTermsAndConditionsWebViewActivity::class.java).get()
        Browser.page(terms, "$COMPLETION?mail_maga=0")
        waitFor { shadowOf(terms).peekNextStartedActivityForResult() != null }
        shadowOf(terms).receiveResult(next(terms)!!, Activity.RESULT_OK, null)
        assertTrue(terms.isFinishing)
        // After SMS succeeds, AUTHENTICATED is reported once, the terms are marked accepted and no
        // further screen is started.
        assertEquals(listOf<String?>("AUTHENTICATED"), reported)
        assertTrue(prefs.isTermsAccepted)
        assertNull(next(terms))
    }
}
