/*
 * Sends a body-less, form-typed POST that subscribes to the mail magazine; the Unit Response
 * carries only status and headers, so callers check isSuccessful.
 */
package jp.co.valvilio.point.data.repository.remote

import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface MailMagazineRequestService {
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/point-partner/mail-magazine/subscriptions/v1")
    suspend fun newMailMagazineRequest(@Header("Authorization") accessToken: String): Response<Unit>
}
