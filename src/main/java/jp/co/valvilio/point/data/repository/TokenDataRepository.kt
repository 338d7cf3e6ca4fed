/*
 * Declares token storage and retrieval. Database reads and writes take a nullable AppDatabase from
 * the caller, and saving also takes a KeystoreManager. Each of the three fetch calls maps a
 * TokenRequest to a Flow of nullable TokenData.
 */
package jp.co.valvilio.point.data.repository

import jp.co.valvilio.point.data.repository.database.AppDatabase
import jp.co.valvilio.point.model.auth.TokenData
import jp.co.valvilio.point.model.auth.TokenRequest
import jp.co.valvilio.point.security.KeystoreManager

import kotlinx.coroutines.flow.Flow

interface TokenDataRepository {

    fun getAccessTokenFromDb(db: AppDatabase?): String?

    suspend fun getRefreshTokenFromDb(db: AppDatabase?): String?

    fun saveAccessToken(
        tokenData: TokenData,
        db: AppDatabase?,
        keystoreManager: KeystoreManager
    ): Flow<Boolean?>

    fun getTokenData(tokenRequest: TokenRequest): Flow<TokenData?>

    fun getIdTokenData(tokenRequest: TokenRequest): Flow<TokenData?>

    fun getRefreshTokenData(tokenRequest: TokenRequest): Flow<TokenData?>

    fun deleteToken(db: AppDatabase?): Flow<Boolean?>
}

/**
 * Three outcome values, with EXCEPTION kept separate from ERROR.
 */
enum class Status {
    SUCCESS, ERROR, EXCEPTION
}
