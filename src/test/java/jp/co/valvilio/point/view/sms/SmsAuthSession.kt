/*
 * Shared setup for the SMS tests: a signed-in user on the local server with the SMS progress
 * cleared. signIn builds the authorization request by hand with the SDK's app client, exchanges
 * the code and saves the tokens the way the app does. revoke reads a stored token back and posts
 * it to the server's revoke endpoint, so it only works after signIn. waitFor drives the main
 * looper like the tests' own polling loops, but it fails the test on timeout.
 */
package jp.co.valvilio.point.view.sms

import android.content.Context
import android.net.Uri
import android.os.Looper
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.model.auth.TokenRequest
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import localserver.LocalServer
import localserver.SignIn
import localserver.SmsAuth
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The SMS tests' world: the local server with no SMS progress, and the user signed in. */
object SmsAuthSession {

    /**
     * runBlocking<Unit> needs a Unit result, which is why the block ends with an explicit Unit
     * instead of the save's result.
     */
    fun signIn(app: Context): Unit = runBlocking {
        AndroidKeyStoreStandIn.install()
        // start() is called here for the server's url; the tests call it more than once in a run.
        val server = LocalServer.start().url()
        SmsAuth.reset()
        val client = RPCManager.config().appClient
        // The same redirect, app.sdk:/r, must be sent again in the token request at the exchange.
        val code = Uri.parse(SignIn.userSignsIn("$server/sso/authorize?response_type=code&client_id=$client&redirect_uri=app.sdk:/r"))
            .getQueryParameter("code")!!
        val tokens = TokenDataRepositoryImpl().getTokenData(TokenRequest(client, code, "", "authorization_code", "app.sdk:/r")).first()!!
        TokenDataRepositoryImpl().saveAccessToken(tokens, AppDatabase.getInstance(app), KeystoreManager(app)).first()
        Unit
    }

    /** The server stops honouring the stored access token (and the refresh token too, if asked). */
    fun revoke(app: Context, refreshToo: Boolean = false): Unit = runBlocking {
        // refreshToo picks the refresh token, read from the database and decrypted. Otherwise it
        // picks the current access token from TokenManager.
        val token = if (refreshToo) {
            // withContext moves the database read onto the IO dispatcher, off the runBlocking
            // thread.
            withContext(Dispatchers.IO) { TokenDataRepositoryImpl().getRefreshTokenFromDb(AppDatabase.getInstance(app)) }
                ?.let { KeystoreManager(app).decrypt(it) }
        } else {
            TokenManager(app, KeystoreManager(app), TokenDataRepositoryImpl()).getToken()
        }
        // Setting doOutput makes the HttpURLConnection send a POST with the form body token=….
        // Opening and closing the input stream sends the request and waits for the server's
        // answer.
        URL(LocalServer.start().url() + "/sso/revoke").openConnection().apply {
            doOutput = true
            getOutputStream().write("token=$token".toByteArray())
        }.getInputStream().close()
    }

    /**
     * Unlike the await helpers in the test classes, this loop asserts inside itself, so the test
     * fails with "timed out" after ten seconds. It polls every 20 ms.
     */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
