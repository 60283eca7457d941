/*
 * Reads the global counters from a preferences DataStore into an in-memory map. The map is empty
 * until sync has finished once. Each sync reads one snapshot of the store, strips the prefix from
 * each key and replaces the whole map.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

internal interface GlobalStatService {
    suspend fun sync()
}

/**
 * Global counters are the DataStore's Long values whose key starts with [PREFIX].
 */
internal class GlobalStatServiceDefault(private val dataStore: DataStore<Preferences>) : GlobalStatService {
    /**
     * Each sync assigns a newly built map here, so another thread sees either the old map or the
     * new one.
     */
    @Volatile
    var counters: Map<String, Long> = emptyMap()
        private set

    override suspend fun sync() {
        // An unreadable store counts as empty: init goes on without the counters.
        val preferences = dataStore.data.catch { emit(emptyPreferences()) }.first()
        // For example, "global_stat_launches" holding 3L becomes "launches" to 3, while an Int or
        // String stored under the prefix is dropped.
        counters = preferences.asMap().entries
            .filter { it.key.name.startsWith(PREFIX) && it.value is Long }
            .associate { it.key.name.removePrefix(PREFIX) to it.value as Long }
        XMediatorLogger.debug(Category.initialization) { "Global stats loaded: $counters" }
    }

    private companion object {
        const val PREFIX = "global_stat_"
    }
}
