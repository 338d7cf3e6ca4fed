/*
 * Turns a finished sign-in redirect into a stored session. handle builds a token request from the
 * response and the request it answers. On the activity's lifecycle scope it then exchanges the
 * code, saves the tokens on the IO dispatcher, writes the two login flags and calls
 * routeAfterInit, in that order. Routing therefore reads the flags only after this run has written
 * them.
 */
package jp.co.valvilio.point.view.auth

import androidx.lifecycle.lifecycleScope
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.model.auth.TokenRequest
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.init.RPCInitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService

/**
 * Takes the sign-in page's answer: exchanges its code (with the request's PKCE verifier) for
 * tokens at the login host, stores them encrypted, marks the partner logged in (kept logged in
 * when the SDK's web pages stop) and lets the activity route on. When the exchange or the save fails the partner stays logged out, and the
 * activity's routing shows the cannot-connect dialog.
 */
class AuthorizationResponseHandler(
    private val activity: RPCInitActivity,
    private val authService: AuthorizationService
) {

    fun handle(response: AuthorizationResponse, activity: RPCInitActivity) {
        val context = activity.applicationContext
        val request = response.request
        // orEmpty keeps every field non-null, so a response without a code or verifier still
        // yields a request, carrying an empty value.
        val tokenRequest = TokenRequest(
            client_id = request.clientId,
            code = response.authorizationCode.orEmpty(),
            code_verifier = request.codeVerifier.orEmpty(),
            grant_type = "authorization_code",
            redirect_uri = request.redirectUri.toString()
        )
        val repository = TokenDataRepositoryImpl()
        // lifecycleScope is cancelled when the activity is destroyed, so an unfinished exchange
        // stops there and routeAfterInit is not called.
        activity.lifecycleScope.launch {
            val tokenData = repository.getTokenData(tokenRequest).first()
            // && short-circuits: with no token data or no access token, the save never runs and
            // saved is false. flowOn moves only the save's upstream to IO, and first() takes its
            // single result.
            val saved = tokenData?.accessToken != null && repository
                .saveAccessToken(tokenData, AppDatabase.getInstance(context), KeystoreManager(context))
                .flowOn(Dispatchers.IO)
                .first()
            // Only a successful save writes the flags; on any other outcome they keep whatever
            // values they had.
            if (saved) {
                RPCPreferenceUtilsImpl(context).apply {
                    setPartnerLoggedIn(true)
                    setKeepLoggedIn(true)
                }
            }
            // Runs whatever the outcome, so the activity always moves on and decides from the
            // flags what comes next.
            activity.routeAfterInit()
        }
    }
}
