/*
 * Two content calls returning Retrofit Response wrappers, so HTTP error codes come back as values
 * to check with isSuccessful instead of thrown exceptions.
 */
package jp.co.valvilio.point.data.repository.remote

import jp.co.valvilio.point.model.listcontent.BannerResponse
import jp.co.valvilio.point.model.listcontent.ListContentResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface ListContentRequestService {

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/point-partner/web/tt/get/v3")
    suspend fun getListContent(
        @Header("Authorization") accessToken: String,
        @Field("content_id") contentId: String
    ): Response<ListContentResponse>

    /**
     * The full URL replaces the base URL, so this GET can reach any host; the body is parsed as
     * BannerResponse.
     */
    @GET
    suspend fun getPRODListContent(
        @Url url: String
    ): Response<BannerResponse>
}
