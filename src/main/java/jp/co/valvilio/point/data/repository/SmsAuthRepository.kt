/*
 * Declares the SMS authentication calls, each returning a Flow of nullable SmsAuthData, plus a
 * plain converter from RootResponse to SmsAuthData.
 */
package jp.co.valvilio.point.data.repository

import jp.co.valvilio.point.model.smsauth.RootResponse
import jp.co.valvilio.point.model.smsauth.SmsAuthData

import kotlinx.coroutines.flow.Flow

interface SmsAuthRepository {

    /**
     * All four calls share the session (the access token) and app identity arguments.
     * authenticationType is an Int, sent as app_ver.
     */
    fun getRequestSmsAuthCode(
        sessionId: String,
        appId: String,
        authenticationType: Int,
        appKey: String,
        deviceId: String,
        telNo: String
    ): Flow<SmsAuthData?>

    /**
     * Differs from the request call only in its last argument, which is the received code instead
     * of the phone number.
     */
    fun getVerifySmsAuthCode(
        sessionId: String,
        appId: String,
        authenticationType: Int,
        appKey: String,
        deviceId: String,
        code: String
    ): Flow<SmsAuthData?>

    /**
     * Takes no code or phone number. The V1 variant below has the identical parameter list, so the
     * two calls differ only in name.
     */
    fun getCheckSmsAuth(
        sessionId: String,
        appId: String,
        authenticationType: Int,
        appKey: String,
        deviceId: String
    ): Flow<SmsAuthData?>

    // For V1
    fun getCheckSmsAuthForV1(
        sessionId: String,
        appId: String,
        authenticationType: Int,
        appKey: String,
        deviceId: String
    ): Flow<SmsAuthData?>

    fun convertToSmsAuthData(rootResponse: RootResponse): SmsAuthData?
}
