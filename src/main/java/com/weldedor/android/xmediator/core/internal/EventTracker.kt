package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class EventTracker {
    fun track(name: String, data: Map<String, Any?> = emptyMap()) {
        XMediatorLogger.debug(Category.Default) { "Event $name $data" }
    }
}
