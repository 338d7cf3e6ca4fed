/*
 * A Kotlin object holding one LoginService, created when the object is first used. The service
 * builds the web login's authorization URL from AuthConfigUtils values.
 */
package jp.co.valvilio.sdtd.user

import jp.co.valvilio.point.util.AuthConfigUtils

/** The SDK's web login set-up, reached as LoginManager.INSTANCE from Java. */
object LoginManager {
    val loginService = LoginService()
}

/**
 * The web login's pages: the login host's authorization page for the app's client (staging flag
 * and host setting as the token calls use them), and the redirect that ends the login with a code.
 */
class LoginService {

    fun getWebLoginUrl(alias: String?): String =
        AuthConfigUtils.getServiceConfiguration().authorizationEndpoint.buildUpon()
            .appendQueryParameter("client_id", AuthConfigUtils.clientId)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", getWebLoginRedirectUrl(alias))
            .build().toString()

    fun getWebLoginRedirectUrl(alias: String?): String = AuthConfigUtils.getRedirectUri()
}
