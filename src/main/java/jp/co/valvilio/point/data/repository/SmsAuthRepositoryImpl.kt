package jp.co.valvilio.point.data.repository

import com.google.gson.Gson
import java.net.UnknownHostException
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.data.repository.remote.SmsAuthRequestService
import jp.co.valvilio.point.model.smsauth.RootResponse
import jp.co.valvilio.point.model.smsauth.SmsAuthData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException

/**
 * The SMS authentication calls on the gateway host. sessionId is the access token (sent as
 * Authorization) and authenticationType the Int sent as app_ver. Each flow emits one
 * SmsAuthData: the answer, or for a failure one whose httpErrorCode is the HTTP status (body
 * read as SmsAuthData when it is JSON), -201 for an unknown host, -200 for anything else.
 */
class SmsAuthRepositoryImpl : SmsAuthRepository {

    private val apiRequest: SmsAuthRequestService by lazy {
        RetrofitRequestFactory.retrofitApiInstance.create(SmsAuthRequestService::class.java)
    }

    private val xmlApiRequest: SmsAuthRequestService by lazy {
        RetrofitRequestFactory.retrofitApiForXmlInstance.create(SmsAuthRequestService::class.java)
    }

    override fun getRequestSmsAuthCode(
        sessionId: String,
        appId: String,
        authenticationType: Int,
        appKey: String,
        deviceId: String,
        telNo: String
    ): Flow<SmsAuthData?> = request {
        apiRequest.getRequestSmsAuthCode(
            accessToken = sessionId, appId = appId, appVer = authenticationType,
            appKey = appKey, deviceId = deviceId, telNo = telNo
        )
    }

    override fun getVerifySmsAuthCode(
        sessionId: String,
        appId: String,
        authenticationType: Int,
        appKey: String,
        deviceId: String,
        code: String
    ): Flow<SmsAuthData?> = request {
        apiRequest.getVerifySmsAuthCode(
            accessToken = sessionId, appId = appId, appVer = authenticationType,
            appKey = appKey, deviceId = deviceId, code = code
        )
    }

    override fun getCheckSmsAuth(
        sessionId: String,
        appId: String,
        authenticationType: Int,
        appKey: String,
        deviceId: String
    ): Flow<SmsAuthData?> = request {
        apiRequest.getCheckSmsAuth(sessionId, appId, authenticationType, appKey, deviceId)
    }

    override fun getCheckSmsAuthForV1(
        sessionId: String,
        appId: String,
        authenticationType: Int,
        appKey: String,
        deviceId: String
    ): Flow<SmsAuthData?> = request {
        convertToSmsAuthData(
            xmlApiRequest.getCheckSmsAuthForIdLinkagePartners(
                sessionId, appId, authenticationType.toString(), appKey, deviceId
            )
        )
    }

    override fun convertToSmsAuthData(rootResponse: RootResponse): SmsAuthData? =
        SmsAuthData(
            resultStatus = rootResponse.resultStatus?.value,
            resultDetail = rootResponse.resultDetail?.value?.let { listOf(it) },
            authStatus = rootResponse.authStatus,
            lockType = rootResponse.lockType
        )

    private fun request(call: suspend () -> SmsAuthData?): Flow<SmsAuthData?> = flow {
        emit(call())
    }.catch { ex ->
        emit(
            when (ex) {
                is UnknownHostException -> SmsAuthData(httpErrorCode = -201)
                is HttpException -> (runCatching {
                    Gson().fromJson(ex.response()?.errorBody()?.string(), SmsAuthData::class.java)
                }.getOrNull() ?: SmsAuthData()).apply { httpErrorCode = ex.code() }
                else -> SmsAuthData(httpErrorCode = -200)
            }
        )
    }.flowOn(Dispatchers.IO)
}
