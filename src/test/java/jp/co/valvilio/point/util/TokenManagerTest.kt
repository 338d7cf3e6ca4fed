/*
 * Checks TokenManager and TokenDataRepositoryImpl against LocalServer's sign-in. An authorization
 * code taken from the server's authorize page is exchanged for tokens, which are stored encrypted
 * and then sent as bearer tokens to /sso/userinfo. The tests cover a code that works only once, a
 * refresh that retires the old access token, and TokenCheckFlow refreshing a revoked token.
 */
package jp.co.valvilio.point.util

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.model.auth.TokenRequest
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import localserver.LocalServer
import localserver.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

private const val REDIRECT = "app.sdk:/oauth2redirect"

@RunWith(RobolectricTestRunner::class)
class TokenManagerTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            LocalServer.start()
            AndroidKeyStoreStandIn.install()
        }
    }

    private val app: Context = ApplicationProvider.getApplicationContext()
    private val repository = TokenDataRepositoryImpl()
    private val manager = TokenManager(app, KeystoreManager(app), repository)
    private val server = LocalServer.start().url()

    /** The user signs in on the server's page; the code it gave is exchanged and the tokens stored. */
    private suspend fun signIn(code: String = codeFromServer()): Boolean {
        // A null from getTokenData, as for a reused or unknown code, returns false without saving
        // anything; otherwise the result is whatever saveAccessToken emits.
        val tokens = repository.getTokenData(
            TokenRequest(RPCManager.config().appClient, code, "", "authorization_code", REDIRECT)
        ).first() ?: return false
        return repository.saveAccessToken(tokens, AppDatabase.getInstance(app), KeystoreManager(app)).first()
    }

    /**
     * The redirect URI is percent-encoded as a query value, and the code is read from the query of
     * the URI that SignIn.userSignsIn returns.
     */
    private fun codeFromServer(): String = Uri.parse(
        SignIn.userSignsIn("$server/sso/authorize?response_type=code&client_id=${RPCManager.config().appClient}&redirect_uri=" + Uri.encode(REDIRECT))
    ).getQueryParameter("code")!!

    /** A bearer call as the SDK makes it: the access token as the Authorization header. */
    private fun call(token: String?): Int = (URL("$server/sso/userinfo").openConnection() as HttpURLConnection).run {
        token?.let { setRequestProperty("Authorization", it) }
        responseCode
    }

    @Test
    fun codeIsExchangedForTokensStoredEncrypted() = runBlocking {
        val code = codeFromServer()
        assertTrue(signIn(code))
        val token = manager.getToken()!!
        val stored = withContext(Dispatchers.IO) { AppDatabase.getInstance(app).tokenServiceDao().getToken()!! }
        // The token TokenManager hands out differs from the row's accessToken, which shows the
        // database holds it in another form.
        assertNotEquals(token, stored.accessToken)
        assertEquals(200, call(token))
        // A code is good once, and one the server did not issue is refused.
        assertFalse(signIn(code))
        assertFalse(signIn("made-up"))
    }

    @Test
    fun refreshReplacesTheTokens() = runBlocking {
        signIn()
        val before = manager.getToken()
        // The refreshed tokens are stored through updateTokenFlow, which must emit true. After
        // that, the old access token gets 401 and the new one gets 200.
        assertTrue(manager.updateTokenFlow(manager.refreshToken()).first())
        val after = manager.getToken()
        assertNotEquals(before, after)
        assertEquals(401, call(before))
        assertEquals(200, call(after))
    }

    @Test
    fun refusedTokenIsRefreshedAndTheCallRetried() = runBlocking {
        signIn()
        val token = manager.getToken()!!
        // Setting doOutput and writing the body turns the request into a form POST, and opening
        // the input stream sends it.
        URL("$server/sso/revoke").openConnection().apply { doOutput = true; getOutputStream().write("token=$token".toByteArray()) }.getInputStream().close()
        assertEquals(401, call(token))
        assertTrue(TokenCheckFlow(manager, token).first())
        assertEquals(200, call(manager.getToken()))
        // Without a session there is nothing to refresh.
        assertFalse(TokenCheckFlow(manager, null).first())
    }
}
