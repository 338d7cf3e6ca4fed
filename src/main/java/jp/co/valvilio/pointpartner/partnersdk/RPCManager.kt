/*
 * Holds the SDK's set-up as process-wide state. initialize only returns a Builder; Builder.apply
 * alone stores the application context and the config. Until apply has run, config() throws
 * IllegalStateException and applicationContext() throws because the lateinit is not yet set.
 * logout, isTermsAndConditionsAccepted and requestQueue all read appContext, so they share that
 * precondition. Calling apply again replaces the config and the context and drops the cached
 * queue.
 */
package jp.co.valvilio.pointpartner.partnersdk

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.util.ApiConstants
import jp.co.valvilio.sdtd.analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.io.File

/**
 * The partner SDK's entry point: the app initialises it once with its client ids, and the SDK's
 * parts read that set-up from here.
 */
object RPCManager {

    /** What the app set up; null until [Builder.apply] runs. */
    private var config: RPCConfig? = null
    private lateinit var appContext: Context
    /**
     * Built on first use by requestQueue and set back to null by apply, so the next call after a
     * new set-up builds a fresh queue.
     */
    private var requestQueue: RequestQueue? = null

    /**
     * The Builder stores the application context, never the caller's activity, so keeping it in
     * this object holds no screen.
     */
    @JvmStatic
    fun initialize(context: Context): Builder = Builder(context.applicationContext)

    @JvmStatic
    fun config(): RPCConfig = config ?: throw IllegalStateException("RPCManager.initialize(..).apply() has not run")

    /** The application context given at set-up. */
    @JvmStatic
    fun applicationContext(): Context = appContext

    /** Staging hosts and pages; the same flag the request factory reads. */
    @JvmStatic
    fun isStaging(): Boolean = ApiConstants.isStaging

    /**
     * False before set-up, because the config is still null.
     */
    @JvmStatic
    fun isLinkageOnly(): Boolean = config?.linkageOnly ?: false

    /** No set-up option selects login-only mode. */
    @JvmStatic
    fun isLoginOnly(): Boolean = false

    /**
     * Delegates to isLoginOnly, so it is false as well.
     */
    @JvmStatic
    fun isLoginOnlyMode(): Boolean = isLoginOnly()

    /** True once the terms page reached its completion page, or the terms were accepted before. */
    @JvmStatic
    fun isTermsAndConditionsAccepted(): Boolean {
        val preferences = RPCPreferenceUtilsImpl(appContext)
        // Worked example: pending defaults to true and accepted to false, so a fresh install reads
        // false. Once the completion page clears pending, or the terms are marked accepted, it
        // reads true.
        return !preferences.isTermsAndConditionsPending || preferences.isTermsAccepted
    }

    /** The queue the SDK's Volley requests (banner images) share, built as Volley's default queue. */
    @JvmStatic
    @Synchronized
    fun requestQueue(): RequestQueue =
        requestQueue ?: RequestQueue(DiskBasedCache(File(appContext.cacheDir, "volley")), BasicNetwork(HurlStack()))
            .also { it.start(); requestQueue = it }

    /**
     * Signs the user out of the SDK: clears the login flags at once, then the stored tokens, the
     * cached barcode and the cached points (off the main thread, as Room requires).
     */
    @JvmStatic
    fun logout(): Job {
        // Runs before the coroutine starts, so the login flags are already cleared when logout
        // returns, even though the data is deleted later.
        RPCPreferenceUtilsImpl(appContext).clearLogin()
        val db = AppDatabase.getInstance(appContext)
        // A new scope tied to no screen: the deletions carry on after the calling activity
        // finishes, and the returned Job lets a caller wait for them.
        return CoroutineScope(Dispatchers.IO).launch {
            // first() suspends until the token deletion emits, so the token, barcode and point
            // data are cleared in that order.
            TokenDataRepositoryImpl().deleteToken(db).first()
            db.barcodeInfoDao().clearBarcodeInfo()
            db.pointInfoDao().deletePointInfo()
        }
    }

    /** Collects the set-up; [apply] makes it the SDK's. */
    class Builder internal constructor(private val context: Context) {
        /**
         * Each value stays null until its setter runs, and apply rejects any that are still
         * missing.
         */
        private var appClient: String? = null
        private var barcodeClientId: String? = null
        private var barcodeClientSecret: String? = null
        private var linkageOnly = false

        fun appClient(appClient: String): Builder = apply { this.appClient = appClient }

        /**
         * The id and the secret are always set together, so either both are present or both are
         * missing.
         */
        fun barcodeClient(id: String, secret: String): Builder = apply {
            barcodeClientId = id
            barcodeClientSecret = secret
        }

        fun linkageOnly(linkageOnly: Boolean): Builder = apply { this.linkageOnly = linkageOnly }

        /** Makes the set-up the SDK's and starts its analytics. */
        fun apply(): RPCConfig {
            // requireNotNull throws IllegalArgumentException with the given message. It runs
            // before any field changes, so a failed apply leaves the earlier set-up in place.
            val newConfig = RPCConfig(
                appClient = requireNotNull(appClient) { "appClient is required" },
                barcodeClientId = requireNotNull(barcodeClientId) { "barcodeClient is required" },
                barcodeClientSecret = requireNotNull(barcodeClientSecret) { "barcodeClient is required" },
                linkageOnly = linkageOnly
            )
            // The context and config are stored before analytics starts, so anything that reads
            // RPCManager during start sees the new set-up.
            appContext = context
            config = newConfig
            requestQueue = null
            Analytics.instance.start(context)
            return newConfig
        }
    }
}

/** The SDK's set-up as the app gave it. */
data class RPCConfig(
    val appClient: String,
    val barcodeClientId: String,
    val barcodeClientSecret: String,
    val linkageOnly: Boolean
)
