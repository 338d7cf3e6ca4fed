/*
 * Defines the single Room database, stored in the file partner.db, that holds five entity tables
 * and hands out one DAO per table. Callers obtain it through getInstance, which builds it from the
 * application context on first use and returns the same object afterwards. The schema version is 1
 * with destructive fallback, so a version change without a migration drops and recreates every
 * table, losing stored tokens and cached data.
 */
package jp.co.valvilio.point.data.repository.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.co.valvilio.point.model.auth.TokenData
import jp.co.valvilio.point.model.barcode.BarcodeNumberInfo
import jp.co.valvilio.point.model.beginnerlimit.BeginnerLimitJson
import jp.co.valvilio.point.model.compatibility.CompatibilityInfo
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointInfo
import jp.co.valvilio.pointpartner.partnersdk.api.points.PointInfoDao

@Database(
    entities = [
        TokenData::class,
        BarcodeNumberInfo::class,
        CompatibilityInfo::class,
        BeginnerLimitJson::class,
        PointInfo::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun tokenServiceDao(): TokenServiceDao

    abstract fun barcodeInfoDao(): BarcodeDao

    abstract fun compatibilityDao(): CompatibilityDao

    abstract fun beginnerLimitDao(): BeginnerLimitDao

    abstract fun pointInfoDao(): PointInfoDao

    companion object {
        /**
         * Volatile makes a write by one thread visible to the unlocked first read in getInstance
         * on other threads.
         */
        @Volatile
        private var instance: AppDatabase? = null

        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "partner.db"
            ).fallbackToDestructiveMigration().build()
        }

        // Double-checked locking so the database is built only once
        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
        }
    }
}
