/*
 * Fetches the staging list content in one pass. It builds a TokenManager over the application
 * context and takes the first token. With that token it asks the repository for the content id,
 * taken from the system property or the default, and posts the first result to listContent.
 */
package jp.co.valvilio.point.view.listcontent

import android.content.Context
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Staging banners: the gateway's list content for the banner content id, with the access token. */
class StagingBannerLoader(
    private val context: Context,
    private val viewModel: ListContentViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val appContext = context.applicationContext
        // With no token the loader returns at once: no request is made and listContent keeps
        // whatever it held.
        val token = TokenManager(appContext, KeystoreManager(appContext), TokenDataRepositoryImpl()).tokenFlow().first()
            ?: return
        // Unlike in BannerLoader, a failure here is not caught, so it reaches the coroutine that
        // runs the loader.
        viewModel.mutableListContent.value = viewModel.repository.getListContent(
            token, System.getProperty(CONTENT_ID_SETTING, DEFAULT_CONTENT_ID)
        ).first()
    }

    companion object {
        /** Setting (Java system property) with the banner's content id. */
        const val CONTENT_ID_SETTING = "sdk.banner.content_id"
        const val DEFAULT_CONTENT_ID = "psdk_banner"
    }
}
