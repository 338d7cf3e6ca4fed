/*
 * Fetches a one-time barcode number from a remote service through Retrofit, keeps the latest
 * result in a shared in-memory copy, and can store an encrypted copy through the DAO.
 * getBarcodeNumberWithOutCache launches an IO coroutine that runs fetchBarcodeWithRetries, which
 * calls getBarcodeNumberInfo. That call turns failures into response objects carrying an
 * httpErrorCode rather than throwing, and the retry loop reads the code to decide between
 * refreshing the token and giving up. Results go to Volley-style listeners on the main dispatcher,
 * and some failures also call RPCManager.logout.
 */
package jp.co.valvilio.point.data.repository

import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.UnknownHostException
import java.util.Date
import jp.co.valvilio.point.data.repository.database.BarcodeDao
import jp.co.valvilio.point.data.repository.remote.BarcodeRequestService
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.model.barcode.BarcodeNumberInfo
import jp.co.valvilio.point.model.barcode.BarcodeNumberInfoResponse
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.ApiConstants
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.pointpartner.barcode.api.model.OTBNumberInfo
import jp.co.valvilio.pointpartner.barcode.utility.DateTimeFormats
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class BarcodeRepositoryImpl(
    private val dao: BarcodeDao
) : BarcodeRepository {

    companion object {
        /**
         * Lives in the companion object, so all instances share it; it is written by
         * toOtbNumberInfo, handleSuccessfulApiResponse, deleteBarcodeInfo and
         * getBarcodeNumberFromDB, and read by getBarcodeNumberFromRepository.
         */
        var barcodeInfo: BarcodeNumberInfo? = null

        const val RESULT_STATUS_SUCCESS = "SUCCESS"
    }

    /**
     * Built on first use, so no service object exists until the first request.
     */
    private val apiRequest by lazy {
        RetrofitRequestFactory.retrofitApiInstance.create(BarcodeRequestService::class.java)
    }

    private val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO

    private val mainDispatcher: CoroutineDispatcher
        get() = Dispatchers.Main

    /**
     * Holds the most recently launched request so that a new request or cancelBarcodeRequest can
     * cancel it.
     */
    private var barcodeApiJob: Job? = null

    override fun getBarcodeNumberWithOutCache(
        tokenManager: TokenManager,
        keystoreManager: KeystoreManager,
        listener: Response.Listener<OTBNumberInfo>?,
        errorListener: Response.ErrorListener?
    ) {
        // Cancelling the previous job first means only the newest request is meant to reach its
        // listeners; withContext checks for cancellation, so a cancelled job does not normally
        // call either one.
        barcodeApiJob?.cancel()
        barcodeApiJob = CoroutineScope(ioDispatcher).launch {

            // Every exception from the fetch, NoAuthException included, becomes a failure value
            // here instead of escaping the coroutine.
            val result = runCatching {
                fetchBarcodeWithRetries(tokenManager, keystoreManager)
            }

            withContext(mainDispatcher) {
                result.fold(
                    onSuccess = { listener?.onResponse(it) },
                    onFailure = {
                        if (it is LogoutException ||
                            it is ApiException && it.message == "Token refresh failed"
                        ) {
                            // Logout happens only after a second 401 or a failed token update; a
                            // missing token or any other HTTP error only reaches errorListener,
                            // which always receives null.
                            RPCManager.logout()
                        }
                        errorListener?.onErrorResponse(null)
                    }
                )
            }
        }
    }

    /**
     * With stopRetry at 2: a 401 on attempt 0 refreshes the token and tries again, and a 401 on
     * attempt 1 throws LogoutException. A success returns at once, and any other error code or a
     * null response throws ApiException straight away.
     */
    private suspend fun fetchBarcodeWithRetries(
        tokenManager: TokenManager,
        keystoreManager: KeystoreManager
    ): OTBNumberInfo {

        var token = tokenManager.tokenFlow().first()
            ?: throw NoAuthException()

        repeat(stopRetry) { attempt ->

            val response = getBarcodeNumberInfo(keystoreManager, token, false)

            // Errors come back as a response with httpErrorCode set, so a null code means the call
            // succeeded; false keeps this path from writing to the database.
            if (response != null && response.httpErrorCode == null) {
                return toOtbNumberInfo(response)
            }

            // A null response gives a null code here, so it takes the else branch and yields the
            // message "HTTP error null".
            if (response?.httpErrorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                if (attempt == stopRetry - 1) throw LogoutException()

                val refreshed = tokenManager.refreshToken()
                // The first value emitted by the update flow is used as the success flag for
                // storing the refreshed token.
                val updateSuccess = tokenManager.updateTokenFlow(refreshed).first()

                if (!updateSuccess) throw ApiException("Token refresh failed")

                token = tokenManager.tokenFlow().first() ?: throw NoAuthException()
            } else {
                throw ApiException("HTTP error ${response?.httpErrorCode}")
            }
        }
        // Each pass either returns, throws or refreshes, and the last pass throws on a 401, so
        // this is reached only when stopRetry is zero or less.
        throw ApiException("Exceeded $stopRetry attempts")
    }

    private fun toOtbNumberInfo(
        result: BarcodeNumberInfoResponse
    ): OTBNumberInfo {
        // A JSON round trip copies fields by name into the two other model types. The in-memory
        // copy takes only a SUCCESS result; otherwise it keeps the stored record.
        val json = Gson().toJson(result)
        if (result.resultStatus == RESULT_STATUS_SUCCESS) barcodeInfo = Gson().fromJson(json, BarcodeNumberInfo::class.java)
        return Gson().fromJson(json, OTBNumberInfo::class.java)
    }

    override suspend fun getBarcodeNumberInfo(
        keystoreManager: KeystoreManager,
        accessToken: String,
        saveBarcodeInfo: Boolean
    ): BarcodeNumberInfoResponse? {
        return withContext(ioDispatcher) {
            try {
                val datetime = createRequestTime()

                val result = apiRequest?.getBarcodeNumberInfo(
                    accessToken,
                    clientType = ApiConstants.BARCODE_CLIENT_TYPE,
                    appVersion = 0,
                    appKey = ApiConstants.POINT_CUSTOMER_ID,
                    appId = ApiConstants.POINT_SERVICE_ID,
                    clientClock = datetime,
                    isTest = ApiConstants.isStaging,
                    ppDeviceId = RPCPreferenceUtilsImpl(RPCManager.applicationContext()).getAndroidId()
                )

                // A null from the service ends with null, which the retry loop turns into an
                // ApiException.
                if (result == null) return@withContext null

                // Catch order matters: a DNS failure maps to -201, HTTP errors are parsed by
                // handleHttpError, and everything else maps to -200.
                return@withContext handleSuccessfulApiResponse(result, keystoreManager, saveBarcodeInfo)
            } catch (_: UnknownHostException) {
                return@withContext handleNetworkError()
            } catch (e: HttpException) {
                return@withContext handleHttpError(e)
            } catch (_: Exception) {
                return@withContext handleGenericError()
            }
        }
    }

    /**
     * On a non-SUCCESS status the in-memory copy is replaced by the decrypted stored record; if
     * none is stored, Gson writes "null" and reads back null, so barcodeInfo becomes null. The
     * unchanged result is always returned.
     */
    private suspend fun handleSuccessfulApiResponse(
        result: BarcodeNumberInfoResponse,
        keystoreManager: KeystoreManager,
        saveBarcodeInfo: Boolean
    ): BarcodeNumberInfoResponse {
        val jsonResult: String

        if (!result.resultStatus.equals(RESULT_STATUS_SUCCESS)) {
            jsonResult = Gson().toJson(getBarcodeInfo(keystoreManager))
        } else {
            jsonResult = Gson().toJson(result)
            if (saveBarcodeInfo) {
                // Deleting first leaves a single stored record; it also clears barcodeInfo, which
                // is set again a few lines below.
                deleteBarcodeInfo()
                // fromJson builds a separate object, so encrypting its barcodeNumber during the
                // save leaves jsonResult plain, and the in-memory copy below holds the unencrypted
                // number.
                saveBarcodeInfoData(
                    keystoreManager,
                    Gson().fromJson(jsonResult, BarcodeNumberInfo::class.java)
                )
            }
        }
        barcodeInfo = Gson().fromJson(jsonResult, BarcodeNumberInfo::class.java)
        return result
    }

    private fun createRequestTime(): String {
        val builder = StringBuilder(DateTimeFormats.DATE_TIME_FORMAT.format(Date()))
        // Insert a colon into the time zone offset (e.g. +0900 -> +09:00)
        if (!builder.toString().endsWith(":00") && !builder.toString().endsWith(":30")) {
            // length - 2 places the colon before the last two characters, the minutes of the
            // offset.
            builder.insert(builder.length - 2, ':')
        }
        return builder.toString()
    }

    override fun cancelBarcodeRequest() {
        barcodeApiJob?.cancel()
    }

    private fun handleGenericError(): BarcodeNumberInfoResponse {
        return BarcodeNumberInfoResponse().also {
            // -200 marks an unexpected failure; like any code other than 401, the retry loop
            // treats it as final.
            it.httpErrorCode = -200
        }
    }

    private fun handleHttpError(e: HttpException): BarcodeNumberInfoResponse {
        return try {
            // A 401 skips reading the body so the retry loop can refresh the token.
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                BarcodeNumberInfoResponse().also { it.httpErrorCode = e.code() }
            } else {
                val errorBody = e.response()?.errorBody()?.string()
                // A body that parses but is not a JSON object makes asJsonObject throw
                // IllegalStateException, which is caught below so the HTTP code is kept; other
                // parse failures fall through to -200.
                val jsonElement = JsonParser.parseString(errorBody).asJsonObject
                val barcodeInfoResult = Gson().fromJson(
                    jsonElement,
                    BarcodeNumberInfoResponse::class.java
                )
                // The parsed error body keeps its own fields and gains the status code, so
                // fetchBarcodeWithRetries sees a non-null code.
                barcodeInfoResult?.httpErrorCode = e.code()
                barcodeInfoResult
            }
        } catch (_: IllegalStateException) {
            BarcodeNumberInfoResponse().also { it.httpErrorCode = e.code() }
        } catch (_: Exception) {
            BarcodeNumberInfoResponse().also {
                it.httpErrorCode = -200
            }
        }
    }

    private fun handleNetworkError(): BarcodeNumberInfoResponse {
        return BarcodeNumberInfoResponse().also {
            it.httpErrorCode = -201
        }
    }

    override suspend fun deleteBarcodeInfo() {
        dao.clearBarcodeInfo()
        barcodeInfo = null
    }

    private suspend fun saveBarcodeInfoData(keystoreManager: KeystoreManager, value: BarcodeNumberInfo)
    {
        withContext(ioDispatcher) {
            // The number is encrypted in place on the passed object before insertion, so the
            // caller's instance is changed.
            value.barcodeNumber = keystoreManager.encrypt(value.barcodeNumber.toString())
            dao.insertBarcodeInfo(value)
        }
    }

    override suspend fun getBarcodeInfo(keystoreManager: KeystoreManager): BarcodeNumberInfo? {
        return withContext(ioDispatcher) {
            // Decrypts in place on the loaded entity; the result is null when nothing is stored.
            dao.getBarcodeInfo().apply {
                this?.barcodeNumber = this?.barcodeNumber?.let {
                    keystoreManager.decrypt(it)
                }
            }
        }
    }

    override fun getBarcodeNumberFromRepository(): BarcodeNumberInfo? {
        return barcodeInfo
    }

    override fun getBarcodeNumberFromDB(keystoreManager: KeystoreManager) {
        // Runs without waiting, so a read of getBarcodeNumberFromRepository made right after this
        // call may still return the old value; an empty table sets the copy to null.
        CoroutineScope(ioDispatcher).launch {
            val stored = dao.getBarcodeInfo()
            stored?.barcodeNumber = stored?.barcodeNumber?.let {
                keystoreManager.decrypt(it)
            }
            barcodeInfo = stored
        }
    }

    /**
     * Two attempts allow at most one token refresh per request.
     */
    private val stopRetry = 2

    class ApiException(message: String) : Exception(message)
    class NoAuthException : Exception("No access token")
    class LogoutException : Exception()
}
