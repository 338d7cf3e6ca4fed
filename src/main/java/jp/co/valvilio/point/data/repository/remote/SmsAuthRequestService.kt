/*
 * Form-encoded POST calls for SMS authentication: send a code to a phone number, verify the code
 * the user entered, and check whether the device has already passed. The request and verify calls
 * both send device_id and take Content-Type as a defaulted header parameter. Each call needs the
 * caller's Authorization value and the app id, version and key fields, and without a Response
 * wrapper a non-2xx reply throws an HttpException.
 */
package jp.co.valvilio.point.data.repository.remote

import jp.co.valvilio.point.model.smsauth.RootResponse
import jp.co.valvilio.point.model.smsauth.SmsAuthData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface SmsAuthRequestService {
    @FormUrlEncoded
    @POST("/point-partner/smsauth/requestsmsauthcode/v3")
    suspend fun getRequestSmsAuthCode(
        @Header("Authorization") accessToken: String,
        @Header("Content-Type") contentType: String =
            "application/x-www-form-urlencoded; charset=UTF-8",
        @Field("app_id") appId: String,
        @Field("app_ver") appVer: Int,
        @Field("app_key") appKey: String,
        @Field("device_id") deviceId: String,
        @Field("tel_no") telNo: String
    ): SmsAuthData

    @FormUrlEncoded
    @POST("/point-partner/smsauth/verifysmsauthcode/v3")
    suspend fun getVerifySmsAuthCode(
        @Header("Authorization") accessToken: String,
        @Header("Content-Type") contentType: String =
            "application/x-www-form-urlencoded; charset=UTF-8",
        @Field("app_id") appId: String,
        @Field("app_ver") appVer: Int,
        @Field("app_key") appKey: String,
        @Field("device_id") deviceId: String,
        @Field("code") code: String
    ): SmsAuthData

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/point-partner/checksmsauth/v3")
    suspend fun getCheckSmsAuth(
        @Header("Authorization") accessToken: String,
        @Field("app_id") appId: String,
        @Field("app_ver") appVer: Int,
        @Field("app_key") appKey: String,
        @Field("pp_device_id") ppDeviceId: String
    ): SmsAuthData

    /**
     * Uses the v1 path for ID-linkage partners; unlike the other three calls it sends app_ver as
     * text and parses the reply into RootResponse.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/point-partner/checksmsauth/v1")
    suspend fun getCheckSmsAuthForIdLinkagePartners(
        @Header("Authorization") accessToken: String,
        @Field("app_id") appId: String,
        @Field("app_ver") appVer: String,
        @Field("app_key") appKey: String,
        @Field("device_id") deviceId: String
    ): RootResponse
}
