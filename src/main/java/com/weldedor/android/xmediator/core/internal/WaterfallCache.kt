package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap

internal interface WaterfallCache {
    fun clearCache()
}

internal class WaterfallCacheDefault : WaterfallCache {
    private val waterfalls = ConcurrentHashMap<String, List<InstanceInfo>>()

    override fun clearCache() = waterfalls.clear()
}
