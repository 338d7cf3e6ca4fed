/*
 * Runs single token and analytics steps against the local server and prints what happened. token
 * signs in through the server's sign-in page and exchanges the code, or refreshes, revokes, uses
 * or logs out the stored tokens. Every token step ends by printing the stored encrypted tokens and
 * the access token in use. event broadcasts an external analytics event as outside code would, and
 * analytics lists what is queued for upload and what the collector received. get and post make
 * plain HttpURLConnection calls and return only the status code.
 */
package com.melvadex.kfcindiadroid

import android.content.Context
import android.content.Intent
import android.net.Uri
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.model.auth.TokenRequest
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenCheckFlow
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.sdtd.analytics.EventDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import localserver.AnalyticsCollector
import localserver.LocalServer
import localserver.SignIn
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** Start's steps for the partner SDK's tokens and analytics (see Start's javadoc). */
object SdkSteps {

    /**
     * Sent in both the authorize request and the code exchange, so the two match.
     */
    private const val REDIRECT = "app.sdk:/oauth2redirect"

    /** token:signin|refresh|revoke|use|logout, through the SDK's token classes and the local server. */
    @JvmStatic
    fun token(app: Context, action: String) = runBlocking {
        val server = LocalServer.start().url()
        val repository = TokenDataRepositoryImpl()
        val manager = TokenManager(app, KeystoreManager(app), repository)
        when (action) {
            "signin" -> {
                // The sign-in page answers the authorize URL with the redirect URL, which carries
                // the code in its query.
                val redirect = SignIn.userSignsIn(
                    "$server/sso/authorize?response_type=code&client_id=${RPCManager.config().appClient}&redirect_uri=${Uri.encode(REDIRECT)}"
                )
                // Throws if the redirect has no code, such as after a refusal.
                val code = Uri.parse(redirect).getQueryParameter("code")!!
                println("sign-in page redirected to $redirect")
                val tokens = repository.getTokenData(
                    TokenRequest(RPCManager.config().appClient, code, "", "authorization_code", REDIRECT)
                ).first()
                println("code exchanged: " + (tokens?.accessToken ?: "refused"))
                // Null tokens mean the exchange was refused, and nothing is saved.
                if (tokens != null) {
                    repository.saveAccessToken(tokens, AppDatabase.getInstance(app), KeystoreManager(app)).first()
                }
            }
            "refresh" -> {
                val before = manager.getToken()
                // The refresh result goes into updateTokenFlow, whose first value is true once the
                // new tokens are saved.
                val saved = manager.updateTokenFlow(manager.refreshToken()).first()
                println("refresh " + (if (saved) "saved" else "failed") + ": $before -> ${manager.getToken()}")
            }
            "revoke" -> {
                val token = manager.getToken()
                // Retires the token only on the server; the local copy stays, so a later use step
                // gets 401.
                post("$server/sso/revoke", "token=$token")
                println("server retired the access token $token")
            }
            "use" -> {
                val token = manager.getToken()
                val status = get("$server/sso/userinfo", token)
                println("bearer call with $token: $status")
                // Only a 401 triggers TokenCheckFlow; if it reports a refresh, the call is
                // repeated with the new token.
                if (status == 401 && TokenCheckFlow(manager, token).first()) {
                    val refreshed = manager.getToken()
                    println("token refreshed; bearer call with $refreshed: " + get("$server/sso/userinfo", refreshed))
                }
            }
            "logout" -> RPCManager.logout().join()
            else -> throw IllegalArgumentException("unknown token step $action")
        }
        // Read on Dispatchers.IO rather than on the runBlocking thread.
        val stored = withContext(Dispatchers.IO) { AppDatabase.getInstance(app).tokenServiceDao().getToken() }
        println("stored tokens (encrypted): " + (stored?.let { "access ${it.accessToken}, refresh ${it.refreshToken}" } ?: "none"))
        println("access token in use: ${manager.getToken()}")
    }

    /** event:NAME[:JSON], an event an external entity broadcasts to the analytics. */
    @JvmStatic
    fun event(app: Context, arg: String) {
        // limit 2 keeps colons inside the JSON: "login:{"a":"b:c"}" gives the name login and the
        // data a=b:c.
        val parts = arg.split(":", limit = 2)
        val data = HashMap<String, String>()
        if (parts.size > 1) {
            val json = JSONObject(parts[1])
            // Every value is read with getString, so the data map holds strings only.
            json.keys().forEach { data[it] = json.getString(it) }
        }
        // The same action and extras that outside code uses, so it takes the external-event path
        // in the analytics.
        app.sendBroadcast(
            Intent("jp.co.valvilio.sdtd.analytics.ExternalEvent").setPackage(app.packageName)
                .putExtra("event-name", parts[0]).putExtra("event-data", data)
        )
    }

    /** analytics: the events stored for upload and those the collector received. */
    @JvmStatic
    fun analytics(app: Context) {
        println("stored for upload: " + EventDatabase.getInstance(app).getEvents())
        println("collector received: " + AnalyticsCollector.received())
    }

    /**
     * The token goes into the Authorization header as given, and no header is set when it is null.
     * Reading responseCode sends the request.
     */
    private fun get(url: String, token: String?): Int = (URL(url).openConnection() as HttpURLConnection).run {
        token?.let { setRequestProperty("Authorization", it) }
        responseCode
    }

    private fun post(url: String, form: String): Int = (URL(url).openConnection() as HttpURLConnection).run {
        // doOutput makes the request a POST; the form is written as raw bytes, and reading
        // responseCode sends it.
        doOutput = true
        outputStream.write(form.toByteArray())
        responseCode
    }
}
