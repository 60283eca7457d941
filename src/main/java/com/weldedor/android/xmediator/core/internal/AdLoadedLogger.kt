package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.getNetworkName

// Lazily builds the log message for a successfully loaded ad.
internal class AdLoadedLogger(private val adapter: Adapter, private val loadContext: LoadContext) : () -> String {
    /**
     * Rebuilt on every call; nothing is cached.
     */
    override fun invoke(): String {
        // A null label appears as the text "null" in the message.
        return "${adapter.network.getLongName()} (lid:${loadContext.loadedAd.descriptor().label}) " +
                "Loaded - Network: ${loadContext.loadedAd.descriptor().getNetworkName()}"
    }
}
