/*
 * Sends a mail magazine request through a Retrofit service and reports the outcome either as a
 * flow or through Volley-style listeners. mailMagazineRequest turns the HTTP result or a thrown
 * exception into a MailMagazineErrorResponse, emitting null on success.
 * mailMagazineRequestWithOutCache starts executeMailMagazineRequest on the IO dispatcher, which
 * gets a token from a TokenManager, runs mailMagazineRequest on a fresh instance and passes each
 * result to handleResponse. The noOfTry counter of the calling instance limits the 401 retry, and
 * every listener callback is made on the main dispatcher.
 */
package jp.co.valvilio.point.data.repository

import android.content.Context
import com.android.volley.Response
import com.google.gson.Gson
import java.net.UnknownHostException
import jp.co.valvilio.point.data.repository.remote.MailMagazineRequestService
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.model.mailmagazine.MailMagazineErrorResponse
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenCheckFlow
import jp.co.valvilio.point.util.TokenManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException

class MailMagazineRepositoryImpl : MailMagazineRepository {

    private val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
    private val mainDispatcher: CoroutineDispatcher
        get() = Dispatchers.Main

    private val apiRequest: MailMagazineRequestService? by lazy {
        RetrofitRequestFactory.retrofitApiInstance
            .create(MailMagazineRequestService::class.java)
    }
    /**
     * Attempt counter of this instance, starting at 1; it is raised on each 401, set back to 1 on
     * success or when the limit is exceeded, and kept between calls of
     * mailMagazineRequestWithOutCache.
     */
    private var noOfTry: Int = 1
    private val STOP_RETRY = 2

    override fun mailMagazineRequest(
        accessToken: String
    ) = flow {
        // If apiRequest is null the response is null too, so the else branch emits an error whose
        // httpErrorCode is null.
        val response = apiRequest?.newMailMagazineRequest(accessToken)
        if (response?.isSuccessful == true) { // success carries no error response
            emit(null)
        } else {
            val errorResponse = MailMagazineErrorResponse()
            errorResponse.httpErrorCode = response?.code()
            emit(errorResponse)
        }
    }.catch { ex ->
        when (ex) {
            is UnknownHostException -> {
                val errorResponse = MailMagazineErrorResponse()
                // -201 marks a host lookup failure, kept apart from the -200 used for any other
                // exception below.
                errorResponse.httpErrorCode = -201
                emit(errorResponse)
            }

            is HttpException -> {
                // If the error body is missing or parses to null, an empty response is used; the
                // HTTP code is set afterwards either way.
                val errorResponse = Gson().fromJson(
                    ex.response()?.errorBody()?.string(),
                    MailMagazineErrorResponse::class.java
                ) ?: MailMagazineErrorResponse()
                errorResponse.httpErrorCode = ex.code()
                emit(errorResponse)
            }
            // Anything else is likely to indicate unexpected error but we should still handle it
            is Exception -> {
                val errorResponse = MailMagazineErrorResponse()
                errorResponse.httpErrorCode = -200
                emit(errorResponse)
            }
        }
    }.flowOn(ioDispatcher)


    override fun mailMagazineRequestWithOutCache(
        context: Context,
        listener: Response.Listener<String>?,
        errorListener: Response.ErrorListener?
    ) {
        // Returns at once; the result reaches the caller only through the listeners.
        CoroutineScope(ioDispatcher).launch {
            executeMailMagazineRequest(context, listener, errorListener)
        }
    }

    private suspend fun executeMailMagazineRequest(
        context: Context,
        listener: Response.Listener<String>?,
        errorListener: Response.ErrorListener?
    ) {
        // Reached after two 401 answers: noOfTry is 3 here, so it is reset to 1 and an error is
        // reported without sending a request.
        if (noOfTry > STOP_RETRY) {
            resetAndNotifyError(true, errorListener)
            return
        }
        // True when collecting the token flow ends normally; an exception thrown by the token
        // lookup, the request or a listener makes it false and leads to the error callback below.
        val completed = try {
            val tokenDataRepository = TokenDataRepositoryImpl()
            val mailMagazineRepositoryImpl = MailMagazineRepositoryImpl()
            TokenManager(
                context,
                KeystoreManager(context),
                tokenDataRepository
            ).apply {
                // collectLatest cancels work for an older token when a newer one arrives, and
                // suspends until tokenFlow completes.
                tokenFlow().collectLatest {
                    // A null token means no request can be made, so only the error listener is
                    // called.
                    if (it != null) {
                        mailMagazineRepositoryImpl.mailMagazineRequest(it).collect { response ->
                            handleResponse(this, response, context, listener, errorListener)
                        }
                    } else {
                        withContext(mainDispatcher) {
                            errorListener?.onErrorResponse(null)
                        }
                    }
                }
            }
            true
        } catch (ex: Exception) {
            false
        }
        if (!completed) {
            withContext(mainDispatcher) {
                errorListener?.onErrorResponse(null)
            }
        }
    }

    private suspend fun handleResponse(
        tokenManager: TokenManager,
        response: MailMagazineErrorResponse?,
        context: Context,
        listener: Response.Listener<String>?,
        errorListener: Response.ErrorListener?
    ) {
        if (response == null) {
            noOfTry = 1 // success, reset retry counter
            withContext(mainDispatcher) {
                listener?.onResponse(null) // no payload is passed on success
            }
        } else {
            when (response.httpErrorCode) {
                // Example: first attempt, noOfTry 1, gets 401; the token check passes, noOfTry
                // becomes 2 and the request runs again. A second 401 takes the else branch,
                // noOfTry becomes 3 and an error is reported. The next call on this instance is
                // then stopped by the limit check in executeMailMagazineRequest.
                401 -> {
                    if (noOfTry < STOP_RETRY) { // token expire
                        // check if token valid or not
                        if (
                            TokenCheckFlow(tokenManager, tokenManager.fetchToken()).first()
                        ) { // valid token
                            // Raised before the recursive call so the limit check there sees the
                            // new count.
                            noOfTry++ // try only twice
                            executeMailMagazineRequest(context, listener, errorListener)
                        } else {
                            // Token check failed, report back the unauthorized error
                            withContext(mainDispatcher) {
                                errorListener?.onErrorResponse(null)
                            }
                        }
                    } else { // stop retry after first try
                        // Raising the counter past STOP_RETRY makes the next call reset it before
                        // trying again.
                        noOfTry++
                        withContext(mainDispatcher) {
                            errorListener?.onErrorResponse(null)
                        }
                    }
                }

                else -> { // Handle other type of errors
                    withContext(mainDispatcher) {
                        errorListener?.onErrorResponse(null) // No special info to send now
                    }
                }
            }
        }
    }

    /**
     * The counter is reset before the callback so a later call on this instance starts from the
     * first attempt.
     */
    private suspend fun resetAndNotifyError(resetCounter: Boolean, errorListener: Response.ErrorListener?) {
        if (resetCounter) {
            noOfTry = 1 // reset retry counter
        }
        withContext(mainDispatcher) {
            errorListener?.onErrorResponse(null) // No special info to send now
        }
    }
}
