package jp.co.valvilio.point.data.repository

import jp.co.valvilio.point.model.listcontent.BannerResponse
import jp.co.valvilio.point.model.listcontent.ListContentResponse
import kotlinx.coroutines.flow.Flow

interface ListContentRepository {
    /** The gateway's list content for the content id (the staging banners). */
    fun getListContent(accessToken: String, contentId: String): Flow<ListContentResponse?>

    /** The banner JSON at the URL (the production banners). */
    fun getProdListContent(url: String): Flow<BannerResponse?>
}
