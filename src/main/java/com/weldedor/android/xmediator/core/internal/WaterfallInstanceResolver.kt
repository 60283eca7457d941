/*
 * Tracks one waterfall's progress. pollNextEntry picks the next instance to try, preferring a
 * cached entry within the next pending entry's price range over the queue. onLoadFailure and
 * onLoadSuccess append per-instance outcomes to instanceResults. When a success comes from an
 * instance other than the active load, onLoadSuccess can turn an earlier failure for that instance
 * into a success and mark the active load as skipped.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.collections.ArrayDeque
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job

internal class WaterfallInstanceResolver(
    resolveData: WaterfallResolveData,
    private val instanceCacheService: InstanceCacheService,
) {
    /**
     * Initializers here read the constructor parameter, not this property: waterfallId comes from
     * the outer data's placementId, and placementId comes from its waterfall's placementId.
     */
    private val resolveData = resolveData.waterfall
    private val adUnitId = resolveData.waterfall.adUnitId
    private val adType = resolveData.adType
    private val waterfallId = resolveData.placementId
    private val placementId = resolveData.waterfall.placementId
    private val jobsByKey = ConcurrentHashMap<String, Job>()
    private val activeLoad = AtomicReference<ActiveLoadRecord?>(null)

    private val pendingEntries = ArrayDeque(WaterfallInstances.from(resolveData.instances))
    private val instanceResults = arrayListOf<LoadResults>()
    private val cacheFailures = arrayListOf<ResolutionInfo>()
    private var lastSuccess: AdapterLoadOutcome.Success? = null
    var lastSelected: ResolutionInfo? = null

    fun onLoadFailure(
        result: AdapterLoadOutcome.Failure,
    ) {
        if (XMediatorToggles.isInstanceCachingAlreadyLoadedEnabled()) {
            val error = result.adapterLoadError
            // Only a RequestFailed whose errorName is exactly ALREADY_LOADED goes into
            // cacheFailures; every failure is still appended to instanceResults below.
            if (error is AdapterLoadError.RequestFailed && error.errorName == "ALREADY_LOADED") {
                cacheFailures.add(result.resolutionInfo.withCacheStatus(LoadResultType.ALREADY_LOADED))
            }
        }
        instanceResults.add(
            LoadResults.FailureResult(
                instanceIdentifier = result.resolutionInfo.instanceIdentifier(),
                elapsed = result.latency.millis.milliseconds,
                instanceError = InstanceErrorMapper.map(result.adapterLoadError),
            )
        )
    }

    fun onLoadSuccess(
        result: AdapterLoadOutcome.Success,
        succeededAt: Long,
    ) {
        @Suppress("KotlinConstantConditions")
        val loadResultType = LoadResultType.WATERFALL_RESULT
        // With the repository toggle on, the resolution info gets a LoadInfo stamped
        // WATERFALL_RESULT, but only if it had none.
        val successResult = if (XMediatorToggles.isAdRepository()) {
            result.withCacheStatus(result.resolutionInfo.withCacheStatus(loadResultType))
        } else {
            result
        }
        lastSuccess = successResult

        val active = activeLoad.get()
        // A cache hit means no load is active or the success belongs to a different instance; a
        // success for the active instance is simply appended.
        val cacheHit = active == null || active.resolutionInfo.identity != successResult.resolutionInfo.identity
        if (!cacheHit) {
            instanceResults.add(successResult.toSuccessResult())
            return
        }

        // Scans for the first result matching this instance; only a FailureResult is replaced, and
        // a matching SuccessResult is passed over.
        for (idx in instanceResults.indices) {
            val entry = instanceResults[idx]
            val matched = WaterfallMatcher.matches(successResult.resolutionInfo, entry.instanceIdentifier(), adUnitId)
            if (!matched) continue

            if (entry is LoadResults.FailureResult) {
                // The replacement keeps the failure's elapsed time, not the new load's.
                instanceResults[idx] = LoadResults.SuccessResult(
                    instanceIdentifier = successResult.resolutionInfo.instanceIdentifier(),
                    elapsed = entry.elapsed,
                    adapterLoadInfo = successResult.adapterLoadInfo,
                    reportedEcpm = successResult.reportedEcpm,
                )

                activeLoad.get()?.let { active ->
                    instanceResults.add(
                        LoadResults.FailureResult(
                            instanceIdentifier = active.resolutionInfo.instanceIdentifier(),
                            elapsed = (succeededAt - active.startedAt).milliseconds,
                            instanceError = InstanceError.Skipped("previous_instance_loaded"),
                        )
                    )
                    activeLoad.set(null)
                }

                return
            }
        }

        // No earlier failure matched, so the success is appended as a new entry.
        XMediatorLogger.debug(WaterfallLogger.TAG, WaterfallMessages.CACHE_MISS)
        instanceResults.add(successResult.toSuccessResult())
    }

    fun pollNextEntry(): ResolutionInfo? {
        val nextPending = pendingEntries.firstOrNull()
        val cachedEntry: ResolutionInfo? = if (XMediatorToggles.isInstanceCachingEnabled()) {
            // The default range applies when no entry is pending or no price range comes from its
            // configuration; Float.MIN_VALUE is the smallest positive float, so its lower bound is
            // just above zero.
            val priceRange: PriceRange = nextPending?.adapterConfiguration?.priceRangeOf() ?: PriceRange(Float.MIN_VALUE, Int.MAX_VALUE)
            instanceCacheService.findEntry(priceRange)?.resolutionInfo
                .also { selected -> XMediatorLogger.debug(WaterfallLogger.TAG, CacheSelectionMessage(selected, nextPending)) }
        } else {
            null
        }

        // Taking a cached entry leaves pendingEntries untouched, so the same head sets the price
        // range on the next poll.
        val next = cachedEntry ?: pendingEntries.removeFirstOrNull()
        // lastSelected only tracks entries that already carry a LoadInfo; other entries leave the
        // previous value in place.
        if (next?.loadInfo != null) {
            lastSelected = next
        }
        return next
    }

    private fun ResolutionInfo.withCacheStatus(
        cacheStatus: LoadResultType,
    ): ResolutionInfo {
        // Only fills a missing LoadInfo; an existing one keeps its own result type, so cacheStatus
        // is ignored in that case.
        return when (loadInfo) {
            null -> copy(
                loadInfo = LoadInfo(
                    waterfallId = waterfallId,
                    placementId = placementId,
                    adUnitId = adUnitId,
                    resultType = cacheStatus,
                )
            )

            else -> this
        }
    }
}
