package jp.co.valvilio.point.util

import android.net.Uri
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * The sign-in set-up of the SDK's AppAuth requests: the login host's authorization and token
 * endpoints (staging flag and host setting as the token calls use them), the client id the app
 * gave as appClient, and the redirect URI that the manifest's RedirectUriReceiverActivity takes.
 */
object AuthConfigUtils {

    private const val AUTHORIZATION_PATH = "/sso/authorize"
    private const val TOKEN_PATH = "/sso/token"
    private const val REDIRECT_URI = "com.melvadex.kfcindiadroid.pointpartner:/oauth2redirect"

    val clientId: String
        get() = RPCManager.config().appClient

    fun getServiceConfiguration(): AuthorizationServiceConfiguration {
        val host = RetrofitRequestFactory.loginUrl().trimEnd('/')
        return AuthorizationServiceConfiguration(Uri.parse(host + AUTHORIZATION_PATH), Uri.parse(host + TOKEN_PATH))
    }

    /** The same endpoints; the login flow differs only by its prompt=login parameter. */
    fun getLoginServiceConfiguration(): AuthorizationServiceConfiguration = getServiceConfiguration()

    fun getRedirectUri(): String = REDIRECT_URI
}
