/*
 * Room DAO for the stored compatibility result, with the same read, replace and clear calls as the
 * other cache tables.
 */
package jp.co.valvilio.point.data.repository.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.co.valvilio.point.model.compatibility.CompatibilityInfo

@Dao
interface CompatibilityDao {

    @Query("SELECT * FROM CompatibilityInfo")
    suspend fun getCompatibilityInfo(): CompatibilityInfo

    /**
     * With REPLACE, inserting a row whose primary key already exists deletes the old row first;
     * the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCompatibilityInfo(content: CompatibilityInfo): Long

    @Query("DELETE FROM CompatibilityInfo")
    suspend fun clearCompatibilityInfo()
}
