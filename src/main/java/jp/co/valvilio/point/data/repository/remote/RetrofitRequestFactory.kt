package jp.co.valvilio.point.data.repository.remote

import com.fullstory.FS
import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import jp.co.valvilio.point.util.ApiConstants
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointInfoConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal object RetrofitRequestFactory {
    private const val GATEWAY_PROD_URL = "https://gateway-api.example"
    private const val GATEWAY_STG_URL = "https://stg.gateway-api.example"
    private const val LOGIN_PROD_URL = "https://login.example"
    private const val LOGIN_STG_URL = "https://stg.login.example"

    /**
     * Settings (Java system properties) that point a host elsewhere, e.g. at a local stand-in:
     * each holds a base URL (scheme://host:port). Unset, the hosts above stay in use.
     */
    const val GATEWAY_HOST_SETTING = "sdk.host.gateway"
    const val LOGIN_HOST_SETTING = "sdk.host.login"
    const val CONTENT_HOST_SETTING = "sdk.host.content"

    /** The base URL the setting names, or the default when it is unset. */
    private fun host(setting: String, default: String): String = System.getProperty(setting) ?: default

    /** The gateway host by staging flag and setting. */
    @JvmStatic
    fun gatewayUrl(): String = host(GATEWAY_HOST_SETTING, if (ApiConstants.isStaging) GATEWAY_STG_URL else GATEWAY_PROD_URL)

    /** The login (sign-in) host by staging flag and setting. */
    @JvmStatic
    fun loginUrl(): String = host(LOGIN_HOST_SETTING, if (ApiConstants.isStaging) LOGIN_STG_URL else LOGIN_PROD_URL)

    /** A content page or file URL, moved to the content host setting (path and query kept) when it is set. */
    @JvmStatic
    fun contentUrl(url: String): String {
        val base = System.getProperty(CONTENT_HOST_SETTING) ?: return url
        val uri = java.net.URI(url)
        return base.trimEnd('/') + (uri.rawPath ?: "") + (uri.rawQuery?.let { "?$it" } ?: "")
    }

    @JvmStatic
    fun createRetrofit(baseUrl: String, converterFactory: Converter.Factory): Retrofit {
        val client = OkHttpClient.Builder().apply {
            // FullStory interceptors see every call made through these clients.
            FS.okhttp_addInterceptors(this)
            // Connect, write and read each get 12 seconds separately, so one slow call can run
            // longer than 12 seconds overall.
            connectTimeout(12L, TimeUnit.SECONDS)
            writeTimeout(12L, TimeUnit.SECONDS)
            readTimeout(12L, TimeUnit.SECONDS)
        }.build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .build()
    }

    /**
     * Built on first access. The staging flag is read once then, so changing it later does not
     * switch hosts.
     */
    @JvmStatic
    val retrofitApiInstance: Retrofit by lazy {
        val baseUrl = gatewayUrl()
        val converterFactory = GsonConverterFactory.create()
        createRetrofit(baseUrl, converterFactory)
    }

    @JvmStatic
    val retrofitCsvApiInstance: Retrofit by lazy {
        val baseUrl = gatewayUrl()
        // Same gateway host as above, but a different response converter.
        val converterFactory = PointInfoConverterFactory()
        createRetrofit(baseUrl, converterFactory)
    }

    @JvmStatic
    val retrofitApiForXmlInstance: Retrofit by lazy {
        val baseUrl = gatewayUrl()
        // Unread XML elements are skipped instead of failing the parse.
        val converterFactory = TikXmlConverterFactory.create(
            TikXml.Builder()
                .exceptionOnUnreadXml(false)
                .build()
        )
        createRetrofit(baseUrl, converterFactory)
    }

    @JvmStatic
    val retrofitLoginInstance: Retrofit by lazy {
        // Token calls go to the login host, not the gateway.
        val baseUrl = loginUrl()
        val converterFactory = GsonConverterFactory.create()
        createRetrofit(baseUrl, converterFactory)
    }
}
