/*
 * clear empties the local stats store if one has been assigned. Until localStatsStore is set,
 * clear does nothing.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.stats.LocalStatsStore

internal interface StatsRepository {
    suspend fun clear()
}

internal class StatsRepositoryDefault(val sessionManager: SessionManager) : StatsRepository {
    @Volatile
    var localStatsStore: LocalStatsStore? = null

    override suspend fun clear() {
        localStatsStore?.clear()
    }
}
