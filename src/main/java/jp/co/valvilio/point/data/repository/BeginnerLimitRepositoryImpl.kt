/*
 * Fetches a beginner-limit JSON payload over Retrofit, caches it through BeginnerLimitDao, and
 * reads the cached copy back. The network path runs in a new CoroutineScope on Dispatchers.IO. It
 * turns the response back into a string with Gson, checks that the string parses as a JSON object,
 * then stores and returns it. The cache path emits the DAO result once as a Flow. Any exception on
 * either path becomes null rather than reaching the caller.
 */
package jp.co.valvilio.point.data.repository

import com.google.gson.Gson

import jp.co.valvilio.point.data.repository.database.BeginnerLimitDao
import jp.co.valvilio.point.data.repository.remote.BeginnerLimitService
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.model.beginnerlimit.BeginnerLimitJson

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import org.json.JSONException
import org.json.JSONObject

class BeginnerLimitRepositoryImpl(private val dao: BeginnerLimitDao) : BeginnerLimitRepository {

    private val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO
    /**
     * Created on first use from the shared Retrofit instance; the property is nullable, and a null
     * service makes the fetch return null.
     */
    private val apiRequest: BeginnerLimitService? by lazy {
        RetrofitRequestFactory.retrofitApiInstance.create(BeginnerLimitService::class.java)
    }

    private suspend fun clearBeginnerLimitJson() {
        dao.clearBeginnerLimitJson()
    }

    private suspend fun saveBeginnerLimitJson(beginnerLimitJson: BeginnerLimitJson) {
        dao.insertBeginnerLimitJson(beginnerLimitJson)
    }

    override fun fetchBeginnerLimitJsonAsync(url: String): Deferred<BeginnerLimitJson?> {
        // The scope is new and has no parent job, so this Deferred is not cancelled along with the
        // caller's scope; the caller has to await or cancel it.
        return CoroutineScope(ioDispatcher).async {
            try {
                val response = apiRequest?.getBeginnerLimitJson(url)
                if (response != null) {
                    val beginnerLimitInfo = Gson().toJson(response)
                    // A response that serializes to a JSON array or a primitive, for example a
                    // bare list giving "[...]", fails JSONObject parsing and is neither saved nor
                    // returned.
                    if (isJSONValid(beginnerLimitInfo)) {
                        val beginnerLimitJson = BeginnerLimitJson().apply {
                            json = beginnerLimitInfo
                        }
                        saveBeginnerLimitJson(beginnerLimitJson)
                        beginnerLimitJson
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun fetchCacheBeginnerLimit(): Flow<BeginnerLimitJson?> = flow {
        emit(try {
            getCacheBeginnerLimitJson()
        } catch (e: Exception) {
            null
        })
    }

    private suspend fun getCacheBeginnerLimitJson(): BeginnerLimitJson? {
        return dao.getBeginnerLimitJson()
    }

    private fun isJSONValid(jsonString: String): Boolean {
        try {
            JSONObject(jsonString)
        } catch (ex: JSONException) {
            return false
        }
        return true
    }
}
