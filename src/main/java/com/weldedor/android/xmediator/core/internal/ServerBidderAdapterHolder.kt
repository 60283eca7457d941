/*
 * Loads server-bidder networks for waterfall instances, then fetches their server bid parameters,
 * timing and logging each step. loadBidderNetwork comes first: it gets a network wrapper,
 * initializes it, and returns a BidderLoadResult only when the wrapper's network is a
 * ServerBidderNetwork. fetchServerParams takes that result, builds an adapter from its network and
 * asks it for server params. It wraps the success or the instance error in a ServerBidResult along
 * with the measured time.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import java.lang.ref.WeakReference

internal class ServerBidderAdapterHolder(
    private val cachingMediationNetworkWrapperProvider: CachingMediationNetworkWrapperProvider,
    private val timeProvider: TimeProvider,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity>,
    val uuid: String,
    private val serverBidderAdapterFactory: ServerBidderAdapterFactory,
    private val activityProvider: ActivityProvider,
) {

    suspend fun fetchServerParams(loadResult: BidderLoadResult): ServerBidResult {
        val network = loadResult.network
        val instance = loadResult.instance
        val creation = serverBidderAdapterFactory.createAdapter(network)
        // If the adapter can't be created, the result is an invalid-configuration error with zero
        // time taken, and no prebid start log is written.
        if (creation is Either.Error) {
            return ServerBidResult(
                instance = InstanceKey(instance.network, instance.instanceId),
                result = error(AdapterLoadError.InvalidConfiguration.toInstanceError()),
                timeTaken = WaterfallTimeout.ZERO
            )
        }

        XMediatorLogger.info(Category.prebid, PrebidStartLog(this, instance))
        XMediatorLogger.debug(Category.prebid, PrebidStartDebugLog(this, instance))

        val before = timeProvider.now()
        val result = (creation as Either.Success).value.getServerParams()
        // The elapsed time covers only the getServerParams call, not adapter creation.
        val elapsed = WaterfallTimeout(timeProvider.now() - before)

        XMediatorLogger.info(Category.prebid, PrebidDurationLog(this, instance, elapsed))

        val parsedResult = result
            .map { response ->
                XMediatorLogger.info(Category.prebid, PrebidSuccessLog(this, instance))
                XMediatorLogger.debug(Category.prebid, PrebidSuccessDebugLog(this, instance, result))
                ServerParamsResult(serverParams = response.serverParams)
            }
            .mapLeft { error ->
                val instanceError = error.toInstanceError()
                XMediatorLogger.info(Category.prebid, FailureLogMessage(this, instance, instanceError))
                instanceError
            }
        // Failures get a second, warning-level log that includes the whole load result; the error
        // itself passes through unchanged.
        val finalResult = parsedResult.mapLeft { error ->
            XMediatorLogger.warning(Category.prebid, PrebidWarningLog(this, loadResult, error))
            error
        }

        return ServerBidResult(
            instance = InstanceKey(instanceId = instance.instanceId, network = instance.network),
            result = finalResult,
            timeTaken = elapsed
        )
    }

    suspend fun loadBidderNetwork(instance: InstanceInfo): BidderLoadResult? {
        val either = cachingMediationNetworkWrapperProvider.getWrapper(instance.adapterName)
        // A failed wrapper lookup returns null, which is the same value returned for a network
        // that isn't a server bidder.
        if (either !is Either.Success) return null
        val before = timeProvider.now()
        val wrapper = either.value
        val params = NetworkInitParams(
            networkName = instance.adapterName,
            adapterClassName = instance.instanceId,
            placement = instance.placement,
        )
        wrapper.initialize(
            params = params,
            application = application,
            weakReference = if (XMediatorToggles.useTopActivity) WeakReference(activityProvider.provide()) else activityWeakReference
        )
        val elapsed = WaterfallTimeout(timeProvider.now() - before)
        // The network type is checked after initialization, so a network that isn't a
        // ServerBidderNetwork is still initialized and timed before null is returned.
        val network = wrapper.network as? ServerBidderNetwork
            ?: return null

        return BidderLoadResult(
            instance = instance,
            network = network,
            timeTaken = elapsed.millis
        )
    }
}
