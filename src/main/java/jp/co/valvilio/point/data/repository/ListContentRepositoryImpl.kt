/*
 * Wraps a Retrofit list-content service in two cold Flows, and each Flow emits at most one value
 * per collection.
 */
package jp.co.valvilio.point.data.repository

import jp.co.valvilio.point.data.repository.remote.ListContentRequestService
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.model.listcontent.BannerResponse
import jp.co.valvilio.point.model.listcontent.ListContentResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ListContentRepositoryImpl : ListContentRepository {

    private val apiRequest: ListContentRequestService? by lazy {
        RetrofitRequestFactory.retrofitApiInstance.create(ListContentRequestService::class.java)
    }

    override fun getListContent(
        accessToken: String,
        contentId: String
    ): Flow<ListContentResponse?> = flow {
        // Exactly one value is emitted: the body for a successful response, and otherwise null.
        // Null is also emitted when the service is missing, the status is unsuccessful, or the
        // call throws.
        emit(try {
            val response = apiRequest?.getListContent(accessToken, contentId)
            if(response != null)
            {
                if (response.isSuccessful) {
                    response.body()
                } else {
                    null
                }
            }else{
                null
            }
        } catch (e: Exception) {
            null
        })
    }

    override fun getProdListContent(
        url: String,
    ): Flow<BannerResponse?> = flow {
        // Unlike getListContent, nothing is caught here, so an exception from the call reaches the
        // collector. A null or unsuccessful response ends the flow without emitting anything.
        val response = apiRequest?.getPRODListContent(url = url)
        if(response != null)
        {
            if (response.isSuccessful) {
                emit(response.body())
            }
        }
    }
}
