/*
 * Holds two independent LiveData streams, each exposed read-only and written through its internal
 * mutable twin: StagingBannerLoader fills listContent and BannerLoader fills banners. Each stream
 * has no value until a loader sets one, and null is also a possible value.
 */
package jp.co.valvilio.point.view.listcontent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.co.valvilio.point.data.repository.ListContentRepository
import jp.co.valvilio.point.model.listcontent.BannerResponse
import jp.co.valvilio.point.model.listcontent.ListContentResponse

/** The banners as the loaders fetch them: list content on staging, the banner JSON otherwise. */
class ListContentViewModel(val repository: ListContentRepository) : ViewModel() {
    internal val mutableListContent = MutableLiveData<ListContentResponse?>()
    val listContent: LiveData<ListContentResponse?> = mutableListContent

    internal val mutableBanners = MutableLiveData<BannerResponse?>()
    val banners: LiveData<BannerResponse?> = mutableBanners
}
