/*
 * Fetches authorisation tokens over the network and keeps them in the app database through its
 * token DAO. Each of the three fetch methods returns a cold Flow that calls TokenService on the IO
 * dispatcher and emits the response. Any exception in a fetch becomes a single null. The save and
 * delete methods report success as a Boolean flow. Save encrypts both tokens with KeystoreManager
 * before inserting, while the two read methods return the stored fields unchanged.
 */
package jp.co.valvilio.point.data.repository

import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.data.repository.remote.TokenService
import jp.co.valvilio.point.model.auth.TokenData
import jp.co.valvilio.point.model.auth.TokenRequest
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.RequestIdGenerator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class TokenDataRepositoryImpl : TokenDataRepository {

    /**
     * Created on first access and shared by all three fetch methods.
     */
    private val apiRequest: TokenService? by lazy {
        RetrofitRequestFactory.retrofitLoginInstance.create(TokenService::class.java)
    }

    /**
     * The getter returns Dispatchers.IO on every read, so nothing is cached here.
     */
    private val ioDispatcher: CoroutineDispatcher
        get() = Dispatchers.IO

    override fun getTokenData(
        tokenRequest: TokenRequest
    ): Flow<TokenData?> {
        return flow {
            // A new request id is generated each time the flow is collected, so re-collecting
            // makes a new call with a new id.
            emit(apiRequest?.getToken(
                RequestIdGenerator.generate(),
                tokenRequest.client_id,
                tokenRequest.code,
                tokenRequest.code_verifier,
                tokenRequest.grant_type,
                tokenRequest.redirect_uri,
            ))
        }.catch {
            // The catch sits upstream of flowOn, so network and parsing failures reach the
            // collector as null, the same as a null service.
            emit(null)
        }.flowOn(ioDispatcher)
    }

    override fun getIdTokenData(
        tokenRequest: TokenRequest
    ): Flow<TokenData?> {
        return flow {
            emit(apiRequest?.getIdToken(
                RequestIdGenerator.generate(),
                tokenRequest.client_id,
                tokenRequest.code,
                tokenRequest.code_verifier,
                tokenRequest.grant_type,
                tokenRequest.redirect_uri,
            ))
        }.catch {
            emit(null)
        }.flowOn(ioDispatcher)
    }

    override fun getRefreshTokenData(
        tokenRequest: TokenRequest
    ): Flow<TokenData?> {
        return flow {
            // A refresh sends only the client id, refresh token and grant type.
            emit(apiRequest?.refreshToken(
                RequestIdGenerator.generate(),
                tokenRequest.client_id,
                tokenRequest.refresh_token,
                tokenRequest.grant_type
            ))
        }.catch {
            emit(null)
        }.flowOn(ioDispatcher)
    }

    override fun getAccessTokenFromDb(db: AppDatabase?): String? {
        return db?.tokenServiceDao()?.getToken()?.accessToken
    }

    override suspend fun getRefreshTokenFromDb(db: AppDatabase?): String? {
        return db?.tokenServiceDao()?.getToken()?.refreshToken
    }

    override fun saveAccessToken(
        tokenData: TokenData,
        db: AppDatabase?,
        keystoreManager: KeystoreManager
    ): Flow<Boolean> {
        // There is no flowOn here, so the insert runs in the collector's context.
        return flow {
            if (db == null) {
                emit(false)
            } else {
                val tokenServiceDao = db.tokenServiceDao()
                // This mutates the caller's object in place, and a null token is encrypted as the
                // text "null".
                tokenData.accessToken = keystoreManager.encrypt(tokenData.accessToken.toString())
                tokenData.refreshToken = keystoreManager.encrypt(tokenData.refreshToken.toString())
                val result = tokenServiceDao.insertTokenData(tokenData)
                // An insert result of -1 maps to false, and any other row id maps to true.
                emit(result != -1L)
            }
        }.catch {
            emit(false)
        }
    }

    override fun deleteToken(db: AppDatabase?): Flow<Boolean> {
        return flow {
            if (db == null) {
                emit(false)
            } else {
                // True means only that the delete call returned without throwing.
                db.tokenServiceDao().deleteToken()
                emit(true)
            }
        }.catch {
            emit(false)
        }
    }
}
