/*
 * Routes tagged debug and info messages to XMediatorLogger. It builds a Category from each tag and
 * passes the message lambda on without calling it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal fun debug(tag: String, message: () -> Any) {
    XMediatorLogger.debug(Category(tag), message)
}

internal fun info(tag: String, message: () -> Any) {
    XMediatorLogger.info(Category(tag), message)
}

internal object AdCacheLog {
    fun log(tag: String, message: () -> Any) = debug(tag, message)

    /**
     * Wraps the event in a lambda so it takes the same debug path as a message.
     */
    fun logEvent(tag: String, event: Any) = debug(tag) { event }
}
