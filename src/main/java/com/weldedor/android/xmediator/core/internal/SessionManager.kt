package com.weldedor.android.xmediator.core.internal

import java.util.UUID

internal interface SessionInfo {
    val sessionId: String
}

internal class SessionManager : SessionInfo {
    override val sessionId: String = UUID.randomUUID().toString()

    /**
     * In seconds. The backend's session timeout replaces this default once an initialization
     * succeeds.
     */
    @Volatile
    var timeout: Long = DEFAULT_TIMEOUT

    private companion object {
        const val DEFAULT_TIMEOUT = 30 * 60L
    }
}
