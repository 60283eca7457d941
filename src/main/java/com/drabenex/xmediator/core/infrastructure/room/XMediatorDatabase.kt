package com.drabenex.xmediator.core.infrastructure.room

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase

@Database(entities = [LocalStat::class], version = 1, exportSchema = false)
internal abstract class XMediatorDatabase : RoomDatabase() {
    abstract fun localStatDao(): LocalStatDao

    companion object {
        @Volatile
        var instance: XMediatorDatabase? = null
    }
}

/**
 * One recorded stat event, kept per session and per epoch hour.
 */
@Entity(tableName = "local_stats")
internal data class LocalStat(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionId: String,
    val epochHour: Long,
    val name: String
)

// Blocking calls: callers run them on the stats dispatcher.
@Dao
internal interface LocalStatDao {
    @Query("DELETE FROM local_stats")
    fun deleteAll()
}
