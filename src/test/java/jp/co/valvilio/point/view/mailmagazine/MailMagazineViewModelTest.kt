/*
 * Checks that the mail magazine view model subscribes the signed-in user through the local server,
 * and that it handles a token the server refuses. Before each subscription, signIn runs a real
 * authorization-code sign-in and stores the tokens with the repository, so the view model reads
 * them as it would after a real login. await pumps the main looper until the view model's LiveData
 * reaches the awaited value. The requested scope decides the outcome: with the mail magazine scope
 * the subscription succeeds, and with only openid it fails after a bounded number of server
 * requests.
 */
package jp.co.valvilio.point.view.mailmagazine

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import jp.co.valvilio.point.data.repository.MailMagazineRepositoryImpl
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.model.auth.TokenRequest
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.AuthConfigUtils
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import localserver.MailMagazine
import localserver.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MailMagazineViewModelTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // The server must be running before any test signs in. The keystore is installed
            // before any KeystoreManager is created.
            LocalServer.start()
            AndroidKeyStoreStandIn.install()
        }
    }

    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own view
     * model and repository.
     */
    private val viewModel = MailMagazineViewModelFactory(MailMagazineRepositoryImpl()).create(MailMagazineViewModel::class.java)

    /** The user signs in for [scope]; the tokens are stored as the SDK stores them. */
    private fun signIn(scope: String) = runBlocking {
        // The scope sent here sets what the issued token may do. The success test asks for the
        // mail magazine scope, and the failure test asks only for openid.
        val page = AuthConfigUtils.getServiceConfiguration().authorizationEndpoint.buildUpon()
            .appendQueryParameter("response_type", "code").appendQueryParameter("client_id", AuthConfigUtils.clientId)
            .appendQueryParameter("redirect_uri", AuthConfigUtils.getRedirectUri()).appendQueryParameter("scope", scope).build()
        // userSignsIn returns the redirect the sign-in ends on. The authorization code is read
        // from its query, and a missing code fails the test at !!.
        val code = Uri.parse(SignIn.userSignsIn(page.toString())).getQueryParameter("code")!!
        val repository = TokenDataRepositoryImpl()
        val tokens = repository.getTokenData(TokenRequest(AuthConfigUtils.clientId, code, "", "authorization_code", AuthConfigUtils.getRedirectUri())).first()!!
        // first() blocks until the save has finished, so the view model never runs before the
        // tokens are stored.
        repository.saveAccessToken(tokens, AppDatabase.getInstance(app), KeystoreManager(app)).first()
    }

    /**
     * Polls for at most ten seconds and never fails by itself; the assertion after it reports a
     * timeout. idle() runs main-thread tasks so that posted LiveData values arrive, and the sleep
     * gives background work time to progress.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun subscribingAnswersSubscribed() {
        signIn("openid point_partner_mail_magazine")
        viewModel.subscribeMailMagazine(app)
        await { viewModel.subscriptionResponse.value != null }
        assertEquals(true, viewModel.subscriptionResponse.value!!.subscribed)
        assertTrue(MailMagazine.isSubscribed("user-0001"))
    }

    @Test
    fun refusedTokenIsCheckedThenRetriedOnceBeforeTheFailure() {
        signIn("openid")
        // The server and its request count are shared by every test in the class, so only the
        // difference from this value is checked.
        val before = MailMagazine.requests()
        viewModel.subscribeMailMagazine(app)
        // The state reads 0 until the attempt ends. This test then expects 1, and no response.
        await { viewModel.subscriptionState.value != 0 }
        assertEquals(1, viewModel.subscriptionState.value)
        assertNull(viewModel.subscriptionResponse.value)
        // Exactly two requests: the refused one and a single retry.
        assertEquals(2, MailMagazine.requests() - before)
        // The next try reports the failure once and sends nothing.
        var failures = 0
        // LiveData delivers its current value to a new observer straight away, so failures becomes
        // 1 here, before the second attempt.
        viewModel.subscriptionState.observeForever { failures++ }
        viewModel.subscribeMailMagazine(app)
        await { failures > 1 }
        // The pause and extra idle give any late, duplicate report time to arrive before the count
        // is checked.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, failures)
        assertEquals(2, MailMagazine.requests() - before)
    }
}
