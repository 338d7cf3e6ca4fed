/*
 * Delivers the user's point total to a listener, using a row cached in Room while it is under two
 * minutes old and calling the points API otherwise. On the API path, fetchPointInfoWithRetry reads
 * an access token from TokenManager and calls getPointInfo. getPointInfo replaces the cached row
 * on success and turns failures into a response that carries an error code. A 401 leads to one
 * token refresh and a second call. The outcome reaches the listener on the main thread after the
 * force flag is cleared, and unrecoverable session errors also call RPCManager.logout.
 */
package jp.co.valvilio.point.data.repository

import android.content.Context
import java.net.UnknownHostException
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.pointpartner.partnersdk.RPCPointRequest
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointInfo
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointInfoResponse
import jp.co.valvilio.pointpartner.partnersdk.api.points.SimpleGetApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

@Suppress("TooGenericExceptionCaught")
class PointRepositoryImpl(
    private val appDatabase: AppDatabase,
    private val keystoreManager: KeystoreManager
) : PointRepository {
    /**
     * Holds the latest API fetch so that a new fetch or cancelPointRequest can cancel it; a cache
     * hit in getTotalPoint is not tracked here.
     */
    private var pointApiJob: Job? = null
    private val apiRequest: SimpleGetApi? by lazy {
        RetrofitRequestFactory.retrofitCsvApiInstance.create(SimpleGetApi::class.java)
    }
    private val ioDispatcher get() = Dispatchers.IO
    private val mainDispatcher get() = Dispatchers.Main
    companion object {
        private const val CACHE_TIMEOUT = 120000L  // 2 minutes
    }
    /**
     * Bounds the calls in fetchPointInfoWithRetry: with 2, a 401 on attempt 0 leads to a token
     * refresh, while a 401 on attempt 1 becomes LogoutException.
     */
    private val stopRetry = 2 //stop retry after 2 attempts

    class NoAuthException : Exception("No access token")
    class ApiException(message: String) : Exception(message)
    class LogoutException : Exception()

    override fun getTotalPoint(context: Context, listener: RPCPointRequest.OnPointListener) {
        CoroutineScope(ioDispatcher).launch {
            val pointInfo = appDatabase.pointInfoDao().getPointInfo()
            // A missing row, or one older than CACHE_TIMEOUT, falls through to the API fetch,
            // which clears the force flag itself.
            if (pointInfo != null && isPointValid(pointInfo.timestamp)) {
                RPCPreferenceUtilsImpl(context).setForceFlag(false)
                withContext(mainDispatcher) {
                    listener.onSuccess(pointInfo.value)
                }
            } else {
                fetchPointInfoFromApi(context, listener)
            }
        }
    }

    override fun getTotalPointWithoutCache(context: Context, listener: RPCPointRequest.OnPointListener) {
        fetchPointInfoFromApi(context, listener)
    }

    /** fetch data from api then stored into Room Db and cache the flag is false **/
    private fun fetchPointInfoFromApi(context: Context, listener: RPCPointRequest.OnPointListener) {
        // Cancelling first leaves at most one fetch running, so overlapping calls do not both
        // write the cache.
        pointApiJob?.cancel()
        pointApiJob = CoroutineScope(ioDispatcher).launch {
            val tokenDataRepository = TokenDataRepositoryImpl()
            val tokenManager = TokenManager(
                context = context,
                keystoreManager = keystoreManager,
                tokenDataRepository = tokenDataRepository
            )

            // runCatching turns every failure, including NoAuthException when no token is stored,
            // into a Result, so each outcome is handled in the main-thread block below.
            val result = runCatching { fetchPointInfoWithRetry(tokenManager) }
            withContext(mainDispatcher) {
                //clear only force flag
                RPCPreferenceUtilsImpl(context).setForceFlag(false)

                // LogoutException forces a logout only when forSynchronousProcessing is false, and
                // a failed refresh forces one in any case; every failure still ends in onError.
                result.fold(
                    onSuccess = { listener.onSuccess(it) },
                    onFailure = { error ->
                        if ((error is LogoutException && !RPCPreferenceUtilsImpl(context).forSynchronousProcessing)
                            || (error is ApiException && error.message == "Token refresh failed")) {
                            // The session could not be recovered, so log out
                            RPCManager.logout()
                        }

                        listener.onError()
                    }
                )
            }
        }
    }

    /**
     * Returns totalPoints on a 200 response. For example, a 401 on attempt 0 refreshes and
     * validates the token, reads the new token, and retries; a 200 on attempt 1 then returns the
     * points. Any other code, including -200 and -201, throws ApiException at once.
     */
    internal suspend fun fetchPointInfoWithRetry(tokenManager: TokenManager): Int {
        var accessToken = tokenManager.accessTokenFlow().first()
            ?: throw NoAuthException()

        repeat(stopRetry) { attempt ->
            val response = getPointInfo(accessToken).first()

            when (response.httpErrorCode) {
                200 -> return response.totalPoints
                401 -> {
                    if (attempt == stopRetry - 1) throw LogoutException()

                    val refreshed = tokenManager.refreshAccessToken()
                    if (!tokenManager.validateAccessToken(refreshed).first()) {
                        throw ApiException("Token refresh failed")
                    }

                    accessToken = tokenManager.accessTokenFlow().first()
                        ?: throw NoAuthException()
                }
                else -> throw ApiException("HTTP error ${response.httpErrorCode}")
            }
        }
        throw ApiException("Exceeded $stopRetry attempts")
    }

    override fun cancelPointRequest() {
        pointApiJob?.cancel()
    }

    private fun isPointValid(timestamp: Long): Boolean {
        // Cached points count as fresh for two minutes on the wall clock, which a reboot does not
        // reset; saved at 1,000,000 ms, they stay valid until 1,120,000 ms.
        return (System.currentTimeMillis() < (timestamp + CACHE_TIMEOUT))
    }

    override suspend fun deletePointInfo() {
        appDatabase.pointInfoDao().deletePointInfo()
    }

    /**
     * If apiRequest or its response is null, the flow completes without emitting, so first() in
     * fetchPointInfoWithRetry throws, and that failure reaches onError.
     */
    override fun getPointInfo(accessToken: String): Flow<PointInfoResponse> = flow {
        val response = apiRequest?.fetchSimpleData(accessToken)
        // The cache is replaced before emitting, so the next getTotalPoint within two minutes is
        // served from the new row.
        if (response != null) {
            // clear the old data from Room Db
            deletePointInfo()
            // Save new data in the database
            savePointInfo(response)

            // emit with success => httpErrorCode is 200
            response.httpErrorCode = 200
            emit(response)
        }
    }.catch { e ->
        if (e is HttpException) {
            // The response carries the HTTP status, and a 401 here is what triggers the token
            // refresh.
            val errorPointInfoResponse =
                PointInfoResponse(null, null, null, null, 0)
            errorPointInfoResponse.httpErrorCode = e.code()
            // The delay applies only to HTTP errors, so a retry after a 401 waits at least one
            // second.
            delay(1000)
            emit(errorPointInfoResponse)
        } else if (e is UnknownHostException) {
            val errorPointInfoResponse =
                PointInfoResponse(null, null, null, null, 0)
            // A -201 marks an unknown host and -200 marks any other failure; neither is retried.
            errorPointInfoResponse.httpErrorCode = -201
            emit(errorPointInfoResponse)
        } else {
            val errorPointInfoResponse =
                PointInfoResponse(null, null, null, null, 0)
            errorPointInfoResponse.httpErrorCode = -200
            emit(errorPointInfoResponse)
        }
    }.flowOn(ioDispatcher)

    /**
     * Stores the row under the fixed id 1 and stamps it with the current wall-clock time, which
     * isPointValid compares against later.
     */
    private suspend fun savePointInfo(pointInfoResponse: PointInfoResponse) {
        val pointInfo =
            PointInfo(1, pointInfoResponse.totalPoints, System.currentTimeMillis())
        // Save new data in the Room Db
        appDatabase.pointInfoDao().insertPointInfo(pointInfo)
    }
}
