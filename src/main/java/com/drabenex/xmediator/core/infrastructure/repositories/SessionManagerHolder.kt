/*
 * Holds one SessionManager for the process, null until set; @Volatile makes a write visible to
 * reads on other threads.
 */
package com.drabenex.xmediator.core.infrastructure.repositories

import com.weldedor.android.xmediator.core.internal.SessionManager

internal object SessionManagerHolder {
    @Volatile
    var sessionManager: SessionManager? = null
}
