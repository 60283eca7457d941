/*
 * Models one adapter load attempt as either a success or a failure. A success carries the loaded
 * adapter and its load info, and a failure carries the adapter error. Both keep the measured
 * latency and the waterfall entry that was tried. A success becomes an InstanceSuccess whose ecpm
 * may come from the adapter's extras.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal sealed class AdapterLoadOutcome {
    data class Success(
        val latency: WaterfallTimeout,
        val adapter: Loadable,
        val adapterLoadInfo: AdapterLoadInfo,
        val resolutionInfo: WaterfallEntry,
    ) : AdapterLoadOutcome() {

        val reportedEcpm: Float
            get() {
                val localEcpm = resolutionInfo.configuration.ecpm
                // With the toggle off, the configured ecpm from the waterfall entry is always
                // used.
                if (XMediatorToggles.reportedEcpmOverride) {
                    // Missing extras or a missing key give the string "null", which does not
                    // parse, so the configured ecpm is kept. An extra of "2.5" yields 2.5.
                    val overrideEcpm = adapterLoadInfo.extras?.get("reported_ecpm").toString().toFloatOrNull()
                    if (overrideEcpm != null) {
                        XMediatorLogger.info(Category("POSTBID")) {
                            "ecpm=$localEcpm was replaced by the reported_ecpm=$overrideEcpm"
                        }
                        return overrideEcpm
                    }
                }
                return localEcpm
            }

        fun toSuccessResult() = InstanceResult.InstanceSuccess(
            identifier = resolutionInfo.identifier(),
            duration = latency.millis.toDuration(DurationUnit.MILLISECONDS),
            adapterLoadInfo = adapterLoadInfo,
            ecpm = reportedEcpm,
        )
    }
    data class Failure(
        val latency: WaterfallTimeout,
        val adapterLoadError: AdapterLoadError,
        val resolutionInfo: WaterfallEntry,
    ) : AdapterLoadOutcome()
}
