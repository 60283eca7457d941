/*
 * Bundles the inputs for resolving a waterfall for one placement and ad type, along with any
 * previous results; withInstances returns a copy with only the adapter instances replaced.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class WaterfallResolveData(
    val waterfall: WaterfallResolveConfig,
    val instances: List<AdapterConfiguration>,
    val previousResults: WaterfallResolveResult?,
    val placementId: String,
    val adType: AdType,
) {

    companion object {

        fun withInstances(
            partialInput: WaterfallResolveData,
            instances: List<AdapterConfiguration>,
        ) = partialInput.copy(instances = instances)

    }
}
