/*
 * Room queries over the PointInfo table: a read gives null when the table is empty, and after
 * deletePointInfo the next read gives null again.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The cached total points: one row, replaced on each save.
 */
@Dao
interface PointInfoDao {

    @Query("SELECT * FROM PointInfo LIMIT 1")
    suspend fun getPointInfo(): PointInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPointInfo(pointInfo: PointInfo)

    @Query("DELETE FROM PointInfo")
    suspend fun deletePointInfo()
}
