package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.stats.LocalStatsStore
import java.util.concurrent.ConcurrentHashMap

internal interface StatsRepository {
    suspend fun clear()
}

internal class StatsRepositoryDefault(val sessionManager: SessionManager) : StatsRepository {
    @Volatile
    var localStatsStore: LocalStatsStore? = null

    private val counters = ConcurrentHashMap<String, Long>()

    override suspend fun clear() {
        counters.clear()
        localStatsStore?.clear()
    }
}
