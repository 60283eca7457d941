/*
 * Sends debug and info messages to the shared logger under the BUFFER category. Each message
 * lambda is wrapped, so it runs only if the logger invokes it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal val BUFFER_CATEGORY = Category("BUFFER")

internal fun bufferDebug(message: () -> String) {
    XMediatorLogger.debug(BUFFER_CATEGORY) { message() }
}

internal fun bufferInfo(message: () -> String) {
    XMediatorLogger.info(BUFFER_CATEGORY) { message() }
}
