package jp.co.valvilio.pointpartner.partnersdk

import android.content.Context

/**
 * The partner SDK's entry point: the app initialises it once with its client ids, and the SDK's
 * parts read that set-up from here.
 */
object RPCManager {

    /** What the app set up; null until [Builder.apply] runs. */
    private var config: RPCConfig? = null
    private lateinit var appContext: Context

    @JvmStatic
    fun initialize(context: Context): Builder = Builder(context.applicationContext)

    @JvmStatic
    fun config(): RPCConfig = config ?: throw IllegalStateException("RPCManager.initialize(..).apply() has not run")

    /** Collects the set-up; [apply] makes it the SDK's. */
    class Builder internal constructor(private val context: Context) {
        private var appClient: String? = null
        private var barcodeClientId: String? = null
        private var barcodeClientSecret: String? = null
        private var linkageOnly = false

        fun appClient(appClient: String): Builder = apply { this.appClient = appClient }

        fun barcodeClient(id: String, secret: String): Builder = apply {
            barcodeClientId = id
            barcodeClientSecret = secret
        }

        fun linkageOnly(linkageOnly: Boolean): Builder = apply { this.linkageOnly = linkageOnly }

        fun apply(): RPCConfig {
            val newConfig = RPCConfig(
                appClient = requireNotNull(appClient) { "appClient is required" },
                barcodeClientId = requireNotNull(barcodeClientId) { "barcodeClient is required" },
                barcodeClientSecret = requireNotNull(barcodeClientSecret) { "barcodeClient is required" },
                linkageOnly = linkageOnly
            )
            appContext = context
            config = newConfig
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
