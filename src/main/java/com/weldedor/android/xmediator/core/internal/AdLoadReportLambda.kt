/*
 * Records an AdLoadEvent built from the listener and from the context's counter and clock, then
 * persists the load for the listener's id.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.Locale
import kotlinx.coroutines.withContext

internal class AdLoadReportLambda(
    private val input: NetworkListener,
    private val cacheStore: AdLoadContext,
) {

    suspend operator fun invoke() {
        // Locale.US keeps the lowercased adapter key the same on every device locale, and
        // recording finishes on the caller's context before persistence moves to the dispatcher.
        cacheStore.cache.record(
            AdLoadEvent(
                id = 0,
                placementId = input.id,
                loadId = input.name,
                adapter = input.key.lowercase(Locale.US),
                requested = cacheStore.counter.get(),
                loaded = input.price,
                timeout = input.timestamp,
                timestamp = cacheStore.clock.now(),
            ),
        )
        withContext(cacheStore.dispatcher) {
            persistAdLoad(cacheStore, input.id)
        }
    }

}
