/*
 * Room DAO that stores, reads and deletes the saved token row.
 */
package jp.co.valvilio.point.data.repository.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.co.valvilio.point.model.auth.TokenData

@Dao
interface TokenServiceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTokenData(content: TokenData): Long

    /**
     * Unlike the insert, this read and deleteToken are not suspend, so they block; Room rejects
     * them on the main thread by default.
     */
    @Query("SELECT * FROM TokenData")
    fun getToken(): TokenData?

    @Query("DELETE FROM TokenData")
    fun deleteToken()
}
