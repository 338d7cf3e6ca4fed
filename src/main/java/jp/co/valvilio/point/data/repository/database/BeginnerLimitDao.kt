/*
 * Room DAO for the cached beginner limit JSON row: suspend read, replace-on-conflict insert and
 * full-table delete.
 */
package jp.co.valvilio.point.data.repository.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.co.valvilio.point.model.beginnerlimit.BeginnerLimitJson

@Dao
interface BeginnerLimitDao {

    /**
     * All rows are selected but only one is returned; Room gives the first, or null on an empty
     * table.
     */
    @Query("SELECT * FROM BeginnerLimitJson")
    suspend fun getBeginnerLimitJson(): BeginnerLimitJson?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBeginnerLimitJson(content: BeginnerLimitJson): Long

    @Query("DELETE FROM BeginnerLimitJson")
    suspend fun clearBeginnerLimitJson()
}
