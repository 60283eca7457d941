/*
 * Keeps an ad cache's placements and decides which ones to load next. Placements start in a
 * concurrent sorted set, and lazy ones are kept apart in a list. The caller asks for the next
 * batch, and status updates then replace entries in the set. The configured limits and the cache
 * service's size decide when nothing more should load.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the eager and lazy placements of an ad cache and tracks their loading status.
 */
internal class CachePlacementsManager(
    eagerPlacements: List<PlacementCache>,
    lazyPlacements: List<PlacementCache>,
    private val config: PlacementProviderConfig,
    private val adCacheService: AdCacheService,
    private val timeProvider: TimeProvider,
    adCacheType: AdCacheType,
) : AdCache {

    private val providerName = "$adCacheType(provider)"

    /**
     * Eager placements are reset to IDLE so that every one of them is a load candidate again. The
     * set has no comparator, so it orders and de-duplicates by PlacementCache's own comparison.
     */
    private val placements = ConcurrentSkipListSet(eagerPlacements.map { cache ->
        if (cache.status != PlacementStatus.IDLE) cache.copy(
            status = PlacementStatus.IDLE,
        ) else cache
    })
    private val lazyPlacements = CopyOnWriteArrayList<PlacementCache>().apply {
        this.addAll(lazyPlacements)
    }

    override fun addPlacement(placementCache: PlacementCache) {
        // With the ad repository toggle on, only placements known as lazy are accepted
        if (XMediatorToggles.adRepository_1_0 && lazyPlacements.none { it.descriptor == placementCache.descriptor }) {
            return
        } else if (placements.any { it.descriptor == placementCache.descriptor }) {
            return
        }

        placements.add(placementCache)
    }

    override fun containsPlacement(placementId: String): Boolean {
        return placements.any { it.descriptor.id == placementId } ||
            lazyPlacements.any { it.descriptor.id == placementId }
    }

    /**
     * IDLE placements are preferred. Only when none exist are LOADED ones reused, and the result
     * is capped at maxPlacements. For example, with maxPlacements 2 and three IDLE entries, the
     * first two in set order are returned.
     */
    override fun getNextPlacements(): List<PlacementCache> {
        var validPlacements: List<PlacementCache> = placements.filter { it.status == PlacementStatus.IDLE }
        if (validPlacements.isEmpty()) {
            validPlacements = placements.filter { it.status == PlacementStatus.LOADED }
        }
        validPlacements = validPlacements.take(config.maxPlacements)

        debug(providerName, CacheSnapshotLog(validPlacements, this))
        // Once the cache holds at least minCacheSize ads, a batch made only of LOADED placements
        // is dropped. Reloading them is allowed only while the cache is below its minimum.
        if (adCacheService.size() >= config.minCacheSize
            && validPlacements.none { it.status == PlacementStatus.IDLE }) {
            debug(providerName) { "#getNextPlacements isCacheReachMinSize: true and no valid placements" }
            return emptyList()
        }
        debug(providerName) { "#getNextPlacements valid placements size: ${validPlacements.size}" }
        return validPlacements
    }

    override fun updatePlacement(
        placementId: String,
        status: PlacementStatus,
        value: Float
    ) {
        debug(providerName) { "#updatePlacement placementId $placementId status $status" }
        // The entry is removed and a copy added rather than changed in place, because the set's
        // ordering may depend on the changed fields. Unknown ids, including those of lazy-only
        // placements, are ignored.
        placements.firstOrNull { it.descriptor.id == placementId }?.let { cache ->
            placements.remove(cache)
            placements.add(
                cache.copy(
                    status = status,
                    timestamp = timeProvider.now(),
                    value = value
                )
            )
        }
    }
}
