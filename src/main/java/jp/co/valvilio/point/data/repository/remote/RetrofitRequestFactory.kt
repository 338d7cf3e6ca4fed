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
        val baseUrl = if (ApiConstants.isStaging) GATEWAY_STG_URL else GATEWAY_PROD_URL
        val converterFactory = GsonConverterFactory.create()
        createRetrofit(baseUrl, converterFactory)
    }

    @JvmStatic
    val retrofitCsvApiInstance: Retrofit by lazy {
        val baseUrl = if (ApiConstants.isStaging) GATEWAY_STG_URL else GATEWAY_PROD_URL
        // Same gateway host as above, but a different response converter.
        val converterFactory = PointInfoConverterFactory()
        createRetrofit(baseUrl, converterFactory)
    }

    @JvmStatic
    val retrofitApiForXmlInstance: Retrofit by lazy {
        val baseUrl = if (ApiConstants.isStaging) GATEWAY_STG_URL else GATEWAY_PROD_URL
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
        val baseUrl = if (ApiConstants.isStaging) LOGIN_STG_URL else LOGIN_PROD_URL
        val converterFactory = GsonConverterFactory.create()
        createRetrofit(baseUrl, converterFactory)
    }
}
