package jp.co.valvilio.point.util

import android.content.Context
import jp.co.valvilio.point.data.repository.TokenDataRepository
import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.model.auth.TokenData
import jp.co.valvilio.point.model.auth.TokenRequest
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The stored tokens as the SDK's requests use them: the decrypted access token, and a refresh
 * that replaces both tokens. Each job has two names, as its callers use both.
 */
class TokenManager(
    private val context: Context,
    private val keystoreManager: KeystoreManager,
    private val tokenDataRepository: TokenDataRepository
) {

    private val db: AppDatabase
        get() = AppDatabase.getInstance(context)

    /** Emits the decrypted access token, or null when none is stored, and completes. */
    fun tokenFlow(): Flow<String?> = flow {
        emit(tokenDataRepository.getAccessTokenFromDb(db)?.let { keystoreManager.decrypt(it) })
    }.flowOn(Dispatchers.IO)

    fun accessTokenFlow(): Flow<String?> = tokenFlow()

    suspend fun getToken(): String? = tokenFlow().first()

    suspend fun fetchToken(): String? = getToken()

    /** Asks the login host for new tokens with the stored refresh token; null when that fails. */
    suspend fun refreshToken(): TokenData? {
        val refreshToken = withContext(Dispatchers.IO) {
            tokenDataRepository.getRefreshTokenFromDb(db)?.let { keystoreManager.decrypt(it) }
        } ?: return null
        return tokenDataRepository.getRefreshTokenData(
            TokenRequest(
                client_id = RPCManager.config().appClient,
                refresh_token = refreshToken,
                grant_type = "refresh_token"
            )
        ).first()
    }

    suspend fun refreshAccessToken(): TokenData? = refreshToken()

    /** Stores refreshed tokens; emits true when they were saved. */
    fun updateTokenFlow(tokenData: TokenData?): Flow<Boolean> =
        if (tokenData?.accessToken == null) {
            flowOf(false)
        } else {
            tokenDataRepository.saveAccessToken(tokenData, db, keystoreManager)
                .map { it == true }
                .flowOn(Dispatchers.IO)
        }

    fun validateAccessToken(tokenData: TokenData?): Flow<Boolean> = updateTokenFlow(tokenData)
}
