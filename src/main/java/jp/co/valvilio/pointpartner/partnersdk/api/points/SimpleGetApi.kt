/*
 * Retrofit POST call that sends the access token as the Authorization header;
 * PointInfoConverterFactory decodes its PointInfoResponse result from CSV.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import retrofit2.http.Header
import retrofit2.http.POST

interface SimpleGetApi {
    @POST("/pointapi/v4simpleget-atg/pointpartnersdk/simpleget.phtml")
    suspend fun fetchSimpleData(@Header("Authorization") accessToken:String): PointInfoResponse
}
