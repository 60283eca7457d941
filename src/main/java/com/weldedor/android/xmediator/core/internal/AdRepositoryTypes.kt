/*
 * Declares the contracts and data shared by the ad cache: repository, cache observer, retry and
 * placement-tracker interfaces, and the records passed between them. Placements are tracked as
 * PlacementCache values ordered by id alone. Loaded items sit in an InstanceCache, a concurrent
 * sorted set trimmed from its far end on overflow. AdCacheType separates full-screen types from
 * banners of a given size, and the factory and mapper convert it to and from AdType.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

internal interface AdRepository {
    fun start(adRepositoryConfiguration: AdEntry)

    fun fill(placementCache: PlacementCache)
}

internal interface AdCacheService {
    fun registerObserver(observer: AdCacheListener)

    fun unregisterObserver(observer: AdCacheListener)

    fun peekBestAd(): CacheableEntry.LoadInformation?

    fun takeBestAd(): CacheableEntry?

    fun size(): Int

    fun addAd(cacheableAd: CacheableEntry): Boolean

    /**
     * onAdAdded and onOverflow have empty default bodies, so an observer only has to implement
     * onAdTaken.
     */
    interface AdCacheListener {
        fun onAdAdded(cacheAdInfo: CacheAdInfo) {}

        fun onAdTaken(removed: CacheAdInfo)

        fun onOverflow(overflow: List<CacheableEntry>) {}
    }
}

internal typealias LoadCallback = () -> Unit

/**
 * In BackoffRetryService, setRetry must run before scheduleRetry or applyMaxDelay. reset drops a
 * placement's attempt count, so its next retry waits initialDelay again.
 */
internal interface RetryService {
    fun setRetry(retry: RetryPolicy)

    fun reset(placementId: String)

    fun applyMaxDelay(placementId: String)

    fun scheduleRetry(placementId: String, callback: LoadCallback)
}

internal interface AdCache {
    fun addPlacement(placementCache: PlacementCache)

    fun containsPlacement(placementId: String): Boolean

    fun getNextPlacements(): List<PlacementCache>

    fun updatePlacement(placementId: String, status: PlacementStatus, value: Float)
}

/**
 * The placement trackers of the process, by `AdCacheType.toString()`.
 */
internal class CacheRegistry {
    val caches = ConcurrentHashMap<String, AdCache>()
}

/**
 * Ordered by placement id alone: the tracker's sorted set holds one entry per placement.
 */
internal data class PlacementCache(
    val descriptor: AdId,
    val status: PlacementStatus = PlacementStatus.IDLE,
    val timestamp: Long = 0L,
    val value: Float = 0f,
) : Comparable<PlacementCache> {
    /**
     * Equality still compares every field, so two copies of one placement with different status
     * are unequal yet compare as 0, and a sorted set keeps only one of them.
     */
    override fun compareTo(other: PlacementCache): Int = descriptor.id.compareTo(other.descriptor.id)
}

internal data class AdId(val id: String)

internal enum class PlacementStatus { IDLE, RUNNING, LOADED, FAILED }

/**
 * priority is the ad's ecpm: it orders the ad cache, best first.
 */
internal data class CacheAdInfo(val placementId: String, val priority: Float)

internal data class AdEntry(
    val placements: List<PlacementCache>,
    val lazyPlacements: List<PlacementCache>,
    val fillConfig: FillConfig,
    val retryPolicy: RetryPolicy,
    val cacheConfig: CacheConfig,
    val type: AdCacheType,
)

internal data class FillConfig(val threshold: Int, val max: Int)

/**
 * BackoffRetryService waits initialDelay × multiplier^min(n, maxIterations) for retry n, counted
 * from 0. For example, 500, 2.0 and 3 give 500, 1000, 2000, 4000, 4000.
 */
internal data class RetryPolicy(val initialDelay: Long, val maxIterations: Int, val multiplier: Double)

internal data class CacheConfig(val limit: Int)

internal data class PlacementProviderConfig(val maxPlacements: Int, val minCacheSize: Int)

/**
 * toString() is the key of a type's filler, placement tracker and cache observers, and its log tag.
 */
internal sealed class AdCacheType {
    /**
     * As a data class its toString includes adType, so each full-screen type gets its own key.
     */
    data class FullScreen(val adType: AdType) : AdCacheType()

    /**
     * Banners of equal size share one key, and different sizes get separate ones.
     */
    data class BannerAdFormat(val size: Banner.Size) : AdCacheType()
}

internal object AdCacheTypeFactory {
    /**
     * The banner size is used only for BANNER and is ignored for every other ad type.
     */
    fun create(adType: AdType, resolvedBannerSize: Banner.Size): AdCacheType =
        if (adType == AdType.BANNER) AdCacheType.BannerAdFormat(resolvedBannerSize) else AdCacheType.FullScreen(adType)
}

internal object AdTypeMapper {
    fun from(adCacheType: AdCacheType): AdType = when (adCacheType) {
        is AdCacheType.FullScreen -> adCacheType.adType
        is AdCacheType.BannerAdFormat -> AdType.BANNER
    }
}

internal data class AdRequest(
    val placementInfo: PlacementInfo,
    val requestId: String,
    val customProperties: CustomProperties,
    val lifecycleId: String,
    val adOpportunityTracker: AdOpportunityTracker?,
    val adType: AdType,
    val bannerSize: Banner.Size?,
)

internal data class PlacementInfo(val id: String)

internal class AdOpportunityTracker

internal interface AdPlacementResolver {
    suspend fun load(request: AdRequest): Either<LoadError, PlacementFill>
}

internal class PlacementFill(val entry: CacheableEntry, private val loadResult: FillLoadResult) {
    fun loadResult(): FillLoadResult = loadResult

    override fun toString() = "PlacementFill($entry, $loadResult)"
}

internal data class FillLoadResult(val success: FillProgress?)

internal data class FillProgress(val progress: Float)

internal data class CacheLoadInfo(
    val id: String,
    val request: AdRequest,
    val loadInfo: LoadResult,
    val loadable: Loadable,
)

internal data class LoadResult(val requestId: String, val networkKey: String, val adUnitId: String, val ecpm: Float)

/**
 * Sorted best first; the overflow is taken from the worst end.
 */
internal class InstanceCache<T : Comparable<T>> {
    private val items = ConcurrentSkipListSet<T>()

    /**
     * Both read the lowest element by T's ordering. pollFirst removes it atomically, so two
     * concurrent takers never get the same item.
     */
    fun peek(): T? = items.firstOrNull()

    fun take(): T? = items.pollFirst()

    fun size(): Int = items.size

    /**
     * Returns false and keeps the old item when one that compares equal is already present.
     */
    fun add(item: T): Boolean = items.add(item)

    fun takeOverflow(maxSize: Int): List<T> {
        val overflow = mutableListOf<T>()
        // With 5 items and maxSize 3, two are removed from the far end, the last one first. The
        // break stops the loop if another thread empties the set first, and a negative maxSize
        // drains everything.
        while (items.size > maxSize) items.pollLast()?.let { overflow.add(it) } ?: break
        return overflow
    }
}

internal data class PlacementTimeoutEvent(val placementId: String, val timeout: Long)

/**
 * Wraps a plain LoadCallback as a suspend function, the form BackoffRetryService passes to
 * CoroutineTimer.schedule.
 */
internal class TimeoutCallback(private val callback: LoadCallback) : suspend () -> Unit {
    override suspend fun invoke() = callback()
}

internal class CacheKey<T>(val name: String)

internal class AdConfigEntry

internal data class AdCacheConfig(val key: CacheKey<AdEntry>, val configKey: CacheKey<AdConfigEntry>, val limit: Int)

/**
 * Receives what is left to do after a load ended, such as destroying a failed ad.
 */
internal fun interface LoadCallbackHolder {
    fun onResult(action: () -> Unit)
}
