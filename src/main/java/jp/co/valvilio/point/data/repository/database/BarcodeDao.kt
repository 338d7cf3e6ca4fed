/*
 * Room DAO for the cached barcode number row: suspend read, replace-on-conflict insert and
 * full-table delete.
 */
package jp.co.valvilio.point.data.repository.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.co.valvilio.point.model.barcode.BarcodeNumberInfo

@Dao
interface BarcodeDao {

    /**
     * Selects every row but returns one; Room yields the first row, or null when the table is
     * empty.
     */
    @Query("SELECT * FROM BarcodeNumberInfo")
    suspend fun getBarcodeInfo(): BarcodeNumberInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBarcodeInfo(content: BarcodeNumberInfo): Long

    @Query("DELETE FROM BarcodeNumberInfo")
    suspend fun clearBarcodeInfo()
}
