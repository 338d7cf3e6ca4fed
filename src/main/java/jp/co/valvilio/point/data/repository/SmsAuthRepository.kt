package jp.co.valvilio.point.data.repository

import jp.co.valvilio.point.model.smsauth.RootResponse
import jp.co.valvilio.point.model.smsauth.SmsAuthData

import kotlinx.coroutines.flow.Flow

interface SmsAuthRepository {

    /**
     * All four calls share the access token and app identity arguments. appVer is an Int, not a
     * version string.
     */
    fun getRequestSmsAuthCode(
        accessToken: String,
        appId: String,
        appVer: Int,
        appKey: String,
        deviceId: String,
        telNo: String
    ): Flow<SmsAuthData?>

    fun getVerifySmsAuthCode(
        accessToken: String,
        appId: String,
        appVer: Int,
        appKey: String,
        deviceId: String,
        code: String
    ): Flow<SmsAuthData?>

    /**
     * This takes ppDeviceId, while the V1 variant takes deviceId.
     */
    fun getCheckSmsAuth(
        accessToken: String,
        appId: String,
        appVer: Int,
        appKey: String,
        ppDeviceId: String
    ): Flow<SmsAuthData?>

    // For V1
    fun getCheckSmsAuthForV1(
        accessToken: String,
        appId: String,
        appVer: Int,
        appKey: String,
        deviceId: String
    ): Flow<SmsAuthData?>

    /**
     * Callers must handle a null result.
     */
    fun convertToSmsAuthData(rootResponse: RootResponse): SmsAuthData?
}
