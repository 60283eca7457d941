/*
 * Message builders for the ad cache logs. Each logger is a lambda that reads the cache size when
 * it is invoked, not when it is created. The two message objects produce their text through
 * toString.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdAddedLogger(private val cache: AdCacheService, private val entry: CacheableEntry) : () -> String {
    override fun invoke() = "added $entry size ${cache.size()}"
}

internal class AdTakenLogger(private val cache: AdCacheService, private val info: CacheAdInfo) : () -> String {
    override fun invoke() = "taken $info size ${cache.size()}"
}

internal class OverflowLogger(private val cache: AdCacheService, private val overflow: List<CacheableEntry>) : () -> String {
    override fun invoke() = "overflow $overflow size ${cache.size()}"
}

/**
 * The tracker appears through its own toString.
 */
internal class CacheSnapshotLog(private val placements: List<PlacementCache>, private val cache: AdCache) : () -> String {
    override fun invoke() = "placements $placements of $cache"
}

/**
 * A single object, as its text never changes.
 */
internal object NoAdEntriesMessage {
    override fun toString() = "No ad entries in the response: building them from adRepositoryConfig"
}

internal class AdListMessage(private val adList: List<AdEntry>) {
    override fun toString() = "Ad entries: $adList"
}
