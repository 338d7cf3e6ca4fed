/*
 * Retrofit interface that POSTs a JSON request body for the Android compatibility check, without
 * login.
 */
package jp.co.valvilio.point.data.repository.remote

import jp.co.valvilio.point.model.compatibility.CompatibilityRequest
import jp.co.valvilio.point.model.compatibility.CompatibilityResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface CompatibilityService {
    /**
     * The leading slash resolves this path from the host root, dropping any path the base URL has.
     */
    @POST("/point-partner/nonlogin/compatibility/android/v1")
    suspend fun getCompatibility(
        @Header("Content-Type") contentType: String = "application/json;charset=utf-8",
        @Body requestBody: CompatibilityRequest
    ): CompatibilityResponse
}
