/*
 * Converts prebid bid results into the public PrebiddingResults, one per entry and in the same
 * order. Each becomes a success with its ecpm or a failure with its error. Each also carries its
 * latency as a Duration and ad-type extras derived from the bid slot.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.initialization.entities.BidType
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal fun BidSlot.buildAdTypeExtras(): Map<String, String> {
    val value = when (adType) {
        AdType.REWARDED -> "vid"
        // Interstitials with a VAST bid type get "int_vid"; any other interstitial gets "int".
        AdType.INTERSTITIAL -> if (bidType == BidType.VAST) "int_vid" else "int"
        AdType.BANNER -> "ban"
        else -> "server"
    }
    // With the populate-extras toggle off, every result gets an empty extras map whatever the ad
    // type.
    return if (XMediatorToggles.isPopulateExtrasEnabled) mapOf("ad_type" to value) else emptyMap()
}

internal fun PrebidBidResults.toPrebiddingResults(): PrebiddingResults = PrebiddingResults(
    entries.map { entry ->
        val bid = entry.request
        // Latency in milliseconds becomes a Duration, so 250 becomes 250ms.
        val latency = entry.latency.millis.toDuration(DurationUnit.MILLISECONDS)
        val extras = bid.slot.buildAdTypeExtras()
        when (val result = entry.result) {
            is Either.Success -> PrebidResult.SuccessResult(
                bid.placement,
                bid.slot.bidID,
                latency,
                extras,
                result.value.ecpm,
            )

            is Either.Error -> PrebidResult.FailureResult(
                bid.placement,
                bid.slot.bidID,
                latency,
                extras,
                result.error,
            )
        }
    },
)
