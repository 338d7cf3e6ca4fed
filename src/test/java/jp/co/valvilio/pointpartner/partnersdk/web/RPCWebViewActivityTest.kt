/*
 * Opens RPCWebViewActivity with a page address as the intent data, a title extra and an optional
 * redirect extra. Browser then fires page events at it to check the progress view, the error view
 * and reload, back navigation through history, and finishing on the redirect. The result code set
 * on finish is checked in both cases.
 */
package jp.co.valvilio.pointpartner.partnersdk.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.melvadex.kfcindiadroid.Browser
import jp.co.valvilio.pointpartner.partnersdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

private const val PAGE = "https://help.example/link/help/total_points/"

@RunWith(RobolectricTestRunner::class)
class RPCWebViewActivityTest {

    private fun open(redirect: String? = null): RPCWebViewActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), RPCWebViewActivity::class.java)
            .setData(Uri.parse(PAGE))
            .putExtra("rpcsdk.intent.extra.TITLE", "Help")
        // The redirect extra is added only when a value is given; the first test opens the screen
        // without it.
        redirect?.let { intent.putExtra("rpcsdk.intent.extra.REDIRECT_URL", it) }
        return Robolectric.buildActivity(RPCWebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsThePageWithTitleProgressErrorAndHistory() {
        val page = open()
        val webView = page.findViewById<WebView>(R.id.rpcsdk_webview)
        val progress = page.findViewById<View>(R.id.rpcsdk_webview_progress)
        assertEquals(PAGE, shadowOf(webView).lastLoadedUrl)
        assertEquals("Help", page.supportActionBar!!.title)
        assertEquals(View.VISIBLE, progress.visibility)
        Browser.loaded(page)
        // Runs main-looper tasks due within the next two seconds, after which the progress view is
        // expected to be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, progress.visibility)

        Browser.loadError(page)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.rpcsdk_webview_error).visibility)
        assertEquals(View.GONE, webView.visibility)
        // Refresh hides the error view and reloads the WebView exactly once.
        page.findViewById<View>(R.id.rpcsdk_btn_webview_refresh).performClick()
        assertEquals(View.GONE, page.findViewById<View>(R.id.rpcsdk_webview_error).visibility)
        assertEquals(1, shadowOf(webView).reloadInvocations)

        Browser.page(page, "https://help.example/other")
        // With a second page in its history, the first back press stays on the screen and the
        // second finishes it as cancelled.
        page.onBackPressedDispatcher.onBackPressed()
        assertFalse(page.isFinishing)
        page.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
    }

    @Test
    fun aUrlContainingTheRedirectFinishesWithOk() {
        val page = open(redirect = "https://help.example/done")
        // A page whose address does not contain the redirect leaves the screen open. One that
        // contains it, even with an extra query, finishes it with OK.
        Browser.page(page, "https://help.example/do")
        assertFalse(page.isFinishing)
        Browser.page(page, "https://help.example/done?next=1")
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }
}
