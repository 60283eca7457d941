/*
 * Runs one waterfall step. It marks the entry as the active load, then either keeps the current
 * winner or passes the entry to handleFailureInstanceResult.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

suspend fun WaterfallResolver.runWaterfallStep(entry: WaterfallEntry) {
    waterfallResolverHelper.activeLoad.set(ActiveLoadRecord(entry = entry, startTimestamp = clock.milliTime()))

    val currentInstance = waterfallResolverHelper.activeLoad.get()
    if (currentInstance != null) {
        // With no winner yet, this block is skipped and the entry goes straight to failure
        // handling.
        state?.waterfallResult?.let { winner ->
            val carriesForward = if (XMediatorToggles.ffiLegacyComparisonEnabled) {
                currentInstance.entry.adapterConfiguration.id == winner.entry.adapterConfiguration.id
            } else {
                PriceComparator.doublePrice(winner.entry) >= PriceComparator.doublePrice(currentInstance.entry)
            }
            // The legacy rule needs the same adapter id. The price rule keeps a winner priced 2.5
            // against an entry at 1.8 or 2.5, but not at 3.0.
            if (carriesForward) {
                if (XMediatorToggles.isInstanceCachingEnabled) {
                    // Put the current instance back at the front of the queue
                    waterfallResolverHelper.currentInstance?.let { waterfallResolverHelper.queue.addFirst(it) }
                }
                // Returning keeps the entry from reaching the failure handling below.
                assignWinnerResult(winner)
                return
            }
        }

        handleFailureInstanceResult(currentInstance.entry)
    }
}
