/*
 * Keeps a shared ad cache topped up by loading placements in coroutines, and reloads when a cached
 * ad is taken. Setup comes from start, or from a default entry on the first fill call, and both go
 * through configure once. fillCaches asks the cache for its next placements and launches
 * fillPlacement for each. fillPlacement marks the placement RUNNING, loads it, records the result,
 * decides on a retry and may call fillCaches again, so loads chain on each other.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.toPair
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.internal.AdCacheService.AdCacheListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AdFiller(
    private val adCacheService: AdCacheService,
    private val adPlacementResolver: AdPlacementResolver,
    private val cacheRegistry: CacheRegistry,
    coroutineDispatchers: CoroutineDispatchers,
    private val uuidProvider: () -> String,
    private val adCacheType: AdCacheType,
    private val retryService: RetryService,
) : AdRepository, AdCacheListener {

    private val logTag: String = "$adCacheType(filler)"

    /**
     * SupervisorJob keeps one failing fill coroutine from cancelling the scope and the other
     * fills.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.dispatcher)

    /**
     * Default until configure sets it; fillPlacement compares it with adCacheService.size() to
     * decide whether a failed placement is retried.
     */
    private var fillThreshold = 2

    private var cacheLimit: Int = 1

    /**
     * Null means not configured yet; start and fill both check it before configuring.
     */
    private var adCache: AdCache? = null

    private fun configure(
        adRepositoryConfiguration: AdEntry,
    ) {
        fillThreshold = adRepositoryConfiguration.fillConfig.threshold
        cacheLimit = adRepositoryConfiguration.cacheConfig.limit
        retryService.setRetry(adRepositoryConfiguration.retryPolicy)
        // Keyed by adCacheType, so fillers of one type share a cache; when one already exists, the
        // placements and limits given here are not applied to it.
        adCache = cacheRegistry.caches.getOrPut(adCacheType.toString()) {
            CachePlacementsManager(
                adRepositoryConfiguration.placements,
                adRepositoryConfiguration.lazyPlacements,
                PlacementProviderConfig(adRepositoryConfiguration.cacheConfig.limit, adRepositoryConfiguration.fillConfig.threshold),
                adCacheService,
                TimeProvider(),
                adCacheType
            )
        }
        // Registration is what makes onAdTaken get called for this filler.
        adCacheService.registerObserver(this)
    }

    /**
     * Ignores placements this cache does not hold; otherwise resets the placement to IDLE with
     * value 0 and refills, after 5000 ms when the delay toggle is on.
     */
    override fun onAdTaken(removed: CacheAdInfo) {
        if (adCache?.containsPlacement(removed.placementId) == true) {
            debug(logTag) { "#onRemoved: $removed" }
            adCache?.updatePlacement(removed.placementId, PlacementStatus.IDLE, 0.0f)
            scope.launch {
                if (XMediatorToggles.isAdRepositoryFillDelay) {
                    debug(logTag) { "#delayFill 5000 ms" }
                    delay(5000L)
                }
                fillCaches()
            }
        }
    }

    /**
     * When fill runs before start, it configures with a default entry that has no placements; a
     * later start then returns early and its configuration is ignored.
     */
    override fun fill(placementCache: PlacementCache) {
        if (adCache == null) {
            // Not started yet: fall back to a default configuration
            configure(
                AdEntry(
                    emptyList(),
                    emptyList(),
                    FillConfig(2, 10),
                    RetryPolicy(10000L, 6, 2.0),
                    CacheConfig(limit = CACHE_LIMIT),
                    adCacheType
                )
            )
        }
        info(logTag) { "#fillAd: $placementCache" }
        adCache?.addPlacement(placementCache)
        scope.launch {
            fillCaches()
        }
    }

    private fun fillCaches() {
        // Each returned placement loads in its own coroutine, so loads run concurrently; nothing
        // happens while adCache is null.
        adCache?.getNextPlacements()?.forEach { placementCache ->
            scope.launch {
                fillPlacement(placementCache)
            }
        }
    }

    override fun start(adRepositoryConfiguration: AdEntry) {
        if (adCache != null) return
        info(logTag) { "started with $adRepositoryConfiguration" }
        configure(adRepositoryConfiguration)
        scope.launch {
            fillCaches()
        }
    }

    private suspend fun fillPlacement(placementCache: PlacementCache) {
        info(logTag) { "#fillPlacement: $placementCache" }
        // Only banner formats carry a size; other types pass null.
        val bannerSize: Banner.Size? = (adCacheType as? AdCacheType.BannerAdFormat)?.size
        val adType: AdType = AdTypeMapper.from(adCacheType)
        val request = AdRequest(
            PlacementInfo(placementCache.descriptor.id),
            uuidProvider(),
            CustomProperties(),
            uuidProvider(),
            null,
            adType,
            bannerSize
        )
        val placementId = placementCache.descriptor.id
        adCache?.updatePlacement(placementId, PlacementStatus.RUNNING, value = 0.0f)
        val fillResult = adPlacementResolver.load(request).toPair
        info(logTag) { "#fillPlacement result: $fillResult" }
        val (loadError, placementFill) = fillResult
        // Progress is 0 when there is no fill or it reports no progress.
        val progress: Float = placementFill
            ?.loadResult()
            ?.success
            ?.progress
            ?: 0.0f

        // Status depends only on loadError, so a result with neither error nor fill is recorded as
        // LOADED.
        val status = when (loadError != null) {
            true -> PlacementStatus.FAILED
            false -> PlacementStatus.LOADED
        }

        adCache?.updatePlacement(
            placementId,
            status,
            value = progress
        )

        // Branch order matters: a fill moves a pending retry to the longest delay before the
        // threshold is checked, and a retry is scheduled only while the cache holds fewer than
        // fillThreshold ads.
        when {
            // Example with fillThreshold 2: an error while the service holds 2 ads resets retries;
            // an error with 1 ad schedules a retry that relaunches this method. No error and no
            // fill matches no branch.
            placementFill != null -> retryService.applyMaxDelay(placementId)
            // Enough ads cached: no retry needed for this placement
            fillThreshold <= adCacheService.size() -> {
                retryService.reset(placementId)
                debug(logTag) { "#fastFill: $placementId threshold: $fillThreshold" }
            }

            loadError != null -> retryService.scheduleRetry(placementId) {
                scope.launch { fillPlacement(placementCache) }
            }
        }

        // Unless the toggle disables it, every result triggers another pass over the cache.
        if (!XMediatorToggles.isAdRepositoryNoBufferFastFillDisable) {
            fillCaches()
        }
    }

    companion object {
        /**
         * Used only by the default entry built in fill.
         */
        private const val CACHE_LIMIT = 2
    }
}
