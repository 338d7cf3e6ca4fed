/*
 * Runs as a suspend function value and does not use the scope it is given. It resolves the banner
 * URL from the system property, falling back to the default, and posts the repository's first
 * emission to banners.
 */
package jp.co.valvilio.point.view.listcontent

import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

/** Production banners: the banner JSON, its URL a setting, into the view model's banners. */
class BannerLoader(private val viewModel: ListContentViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val url = RetrofitRequestFactory.contentUrl(System.getProperty(URL_SETTING, DEFAULT_URL))
        // runCatching turns any failure into null, and firstOrNull does the same for an empty
        // flow, so observers see null rather than an exception. Assigning value must happen on the
        // main thread.
        viewModel.mutableBanners.value = runCatching { viewModel.repository.getProdListContent(url).firstOrNull() }.getOrNull()
    }

    companion object {
        /** Setting (Java system property) with the banner JSON's URL. */
        const val URL_SETTING = "sdk.url.banner"
        const val DEFAULT_URL = "https://pointcard.example/sp/inc/app_sdk/banner/psdk_banner.json"
    }
}
