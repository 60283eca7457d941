/*
 * Handles an adapter's load callbacks for a banner and reports the outcome. Both callbacks need
 * loadResult to already hold a success result; without one they log an error and stop. Each
 * callback replaces the results with one instance result built from that success result's
 * identifier and duration. It then stamps a fresh lifecycle id and notifies the notifier service.
 * Finally it either refreshes the banner with the adapter or tells the banner's listener of the
 * failure.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class BannerLoadListener(
    private val banner: Banner,
    private val adapter: BannerAdapter,
    private val loadResult: LoadResult,
    private val adTypeLogger: AdTypeLogger,
    private val notifierService: NotifierService,
    private val uuidGenerator: UuidGenerator,
) : LoadableListener {
    override fun onLoaded(name: String) {
        // Wraps the bare name so both overloads share one path.
        onLoaded(AdapterLoadInfo(name))
    }

    override fun onLoaded(info: AdapterLoadInfo) {
        val successResult = loadResult.successResult()

        if (successResult == null) {
            adTypeLogger.log(Level.ERROR) { "Banner loaded but the load result has no success result" }
            return
        }

        adTypeLogger.log(Level.INFO) { "Banner adapter loaded" }

        val nextLifecycleId = uuidGenerator.generate()

        // Starts from the identifier's ecpm. When the override toggle is on, a parseable
        // reported_ecpm extra such as "0.8" replaces it, and a missing one leaves it as is.
        var ecpm = successResult.identifier.ecpm
        if (XMediatorToggles.reportedEcpmOverride) {
            val reportedEcpm = info.extras?.get("reported_ecpm").toString().toFloatOrNull()
            if (reportedEcpm != null) {
                XMediatorLogger.info(Category("POSTBID")) {
                    "ecpm=${successResult.identifier.ecpm} was replaced by the reported_ecpm=$reportedEcpm"
                }
                ecpm = reportedEcpm
            }
        }

        val results = listOf(
            InstanceResult.InstanceSuccess(
                identifier = successResult.identifier,
                duration = successResult.duration,
                adapterLoadInfo = info,
                ecpm = ecpm,
            ),
        )
        // Copying keeps the rest of loadResult and swaps only the results and lifecycle id, so the
        // notified result is the one handed to the banner.
        val finalResult = loadResult.copy(results = results, lifecycleId = nextLifecycleId)
        notifierService.notify(finalResult)
        banner.refreshBannerByNetwork(adapter, finalResult)
    }

    override fun onFailedToLoad(adapterLoadError: AdapterLoadError) {
        val successResult = loadResult.successResult()

        if (successResult == null) {
            adTypeLogger.log(Level.ERROR) { "Banner failed to load but the load result has no success result" }
            return
        }

        adTypeLogger.log(Level.INFO) { "Banner adapter failed to load: $adapterLoadError" }

        val nextLifecycleId = uuidGenerator.generate()

        // The failed result reuses the earlier success's identifier and duration, so only the
        // error differs from a successful report.
        val results = listOf(
            InstanceResult.FailedInstanceResult(
                identifier = successResult.identifier,
                duration = successResult.duration,
                error = adapterLoadError.toInstanceError(),
            ),
        )
        val finalResult = loadResult.copy(results = results, lifecycleId = nextLifecycleId)
        notifierService.notify(finalResult)
        // The listener always gets NoFill whatever the adapter error was; the specific error is
        // kept only in the notified result. Nothing is called if the listener is null.
        banner.listener?.onFailedToLoad(LoadError.NoFill, finalResult.toAdInfo())
    }
}
