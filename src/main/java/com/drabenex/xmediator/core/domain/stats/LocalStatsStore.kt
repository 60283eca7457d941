package com.drabenex.xmediator.core.domain.stats

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import com.weldedor.android.xmediator.core.internal.SessionManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Stats kept in the local database, so that they outlive the process.
 */
internal class LocalStatsStore(
    database: XMediatorDatabase,
    private val sessionManager: SessionManager,
    private val context: CoroutineContext,
    private val epochHours: () -> Long
) {
    private val dao = database.localStatDao()

    suspend fun clear() = withContext(context) { dao.deleteAll() }
}
