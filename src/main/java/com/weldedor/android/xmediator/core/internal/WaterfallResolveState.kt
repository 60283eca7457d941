/*
 * Mutable state of one waterfall resolution: the entry queue, per-instance results, the winning
 * success, jobs and the active load record. Load outcomes are fed through onFailure and onSuccess.
 * A later success for an instance replaces its earlier failure in the same slot. runWaterfallStep
 * reads waterfallResult to decide whether a winner carries forward.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job

internal class WaterfallResolveState(
    waterfallResolveData: WaterfallResolveData,
    private val adCacheService: AdCacheService,
    private val instanceCacheService: InstanceCacheService,
) {
    val jobs = ConcurrentHashMap<String, Job>()
    /**
     * The load in progress with its start time. onSuccess reads it to record a skipped result,
     * then clears it.
     */
    val currentInstanceRef = AtomicReference<ActiveLoadRecord?>(null)
    val queue = ArrayDeque(WaterfallQueueBuilder.build(waterfallResolveData.instances))
    val results = arrayListOf<InstanceResult>()
    val placementId: String = waterfallResolveData.waterfall.placementId
    val waterfallId: String = waterfallResolveData.placementId
    val adUnitId: String = waterfallResolveData.waterfall.adUnitId
    val resolveConfig = waterfallResolveData.waterfall
    val adType = waterfallResolveData.adType
    /**
     * Entries that failed as ALREADY_LOADED, tagged with load info and filled only by onFailure.
     */
    private val skipped = arrayListOf<WaterfallEntry>()
    var currentInstance: WaterfallEntry? = null
    var waterfallResult: AdapterLoadOutcome.Success? = null

    /**
     * Always appends a FailedInstanceResult timed in milliseconds. An extra skipped record is kept
     * only with the toggle on and a RequestFailed error named ALREADY_LOADED.
     */
    fun onFailure(failure: AdapterLoadOutcome.Failure) {
        if (XMediatorToggles.isInstanceCachingAlreadyLoadedEnabled && failure.error is AdapterLoadError.RequestFailed) {
            if (failure.error.errorName == "ALREADY_LOADED") {
                skipped.add(detail(failure.entry, LoadResultType.ALREADY_LOADED))
            }
        }

        results.add(
            InstanceResult.FailedInstanceResult(
                loadIdentifier = failure.entry.toLoadIdentifier(),
                elapsedTime = failure.loadTime.value.toDuration(DurationUnit.MILLISECONDS),
                error = failure.error.mapToInstanceError(),
            )
        )
    }

    /**
     * Attaches LoadInfo only when the entry has none, so the first result type given to an entry
     * is kept.
     */
    private fun detail(entry: WaterfallEntry, resultType: LoadResultType): WaterfallEntry {
        if (entry.loadInfo == null) {
            val info = LoadInfo(waterfallId = waterfallId, placementId = placementId, adUnitId = adUnitId, type = resultType)
            return entry.copy(loadInfo = info)
        }
        return entry
    }

    /**
     * The winner is stored before results are touched, so it is set even when the success only
     * replaces an earlier failure.
     */
    fun onSuccess(success: AdapterLoadOutcome.Success, now_milliTime: Long) {
        val result = success.copy(entry = detail(success.entry, LoadResultType.WATERFALL_RESULT))
        waterfallResult = result

        val current = currentInstanceRef.get()
        // A success from the adapter now loading is appended directly. Any other success is first
        // matched against earlier failed results.
        if (current == null || current.entry.adapterConfiguration.id != result.entry.adapterConfiguration.id) {
            for ((i, r) in results.withIndex()) {
                val loc = r

                // A matching earlier failure is replaced by this success
                if (WaterfallMatcher.match(instanceEntry = result.entry, loadIdentifier = loc.loadIdentifier, adUnitId = adUnitId) &&
                    loc is InstanceResult.FailedInstanceResult
                ) {
                    // The success takes the failed result's slot and keeps its elapsed time, so
                    // the list does not grow.
                    results[i] = InstanceResult.InstanceSuccess(
                        loadIdentifier = result.entry.toLoadIdentifier(),
                        elapsedTime = loc.elapsedTime,
                        requestId = result.adapterLoadInfo,
                        impressionData = result.impressionData,
                    )

                    // A load still running loses to this success and is logged as Skipped with its
                    // elapsed time. For example, a start of 1000 and a now of 1450 give 450 ms.
                    val startedLoad = currentInstanceRef.get()
                    if (startedLoad != null) {
                        results.add(
                            InstanceResult.FailedInstanceResult(
                                loadIdentifier = startedLoad.entry.toLoadIdentifier(),
                                elapsedTime = (now_milliTime - startedLoad.startTimestamp).toDuration(DurationUnit.MILLISECONDS),
                                error = InstanceError.Skipped("previous_instance_loaded"),
                            )
                        )

                        currentInstanceRef.set(null)
                    }

                    // Returning skips the append below, so a replaced failure never yields a
                    // second success.
                    return
                }
            }

            XMediatorLogger.debug(Category.waterfall, WaterfallLogMessage)

            results.add(result.toSuccessResult())
        } else results.add(result.toSuccessResult())
    }
}
