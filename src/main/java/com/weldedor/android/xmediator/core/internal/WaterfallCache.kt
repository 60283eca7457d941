package com.weldedor.android.xmediator.core.internal

internal interface WaterfallCache {
    fun clearCache()
}

/**
 * This build resolves no waterfalls, so none is cached and a clear has nothing to drop.
 */
internal class WaterfallCacheDefault : WaterfallCache {
    override fun clearCache() {}
}
