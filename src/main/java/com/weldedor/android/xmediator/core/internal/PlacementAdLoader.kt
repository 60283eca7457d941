/*
 * Works as a placement resolver that tries every configured instance in turn: it gets the
 * network's wrapper, creates an ad, waits for its load answer and stops at the first success. An
 * ad that fails goes through LoadFailureHandler with failedAds before the next instance is tried.
 * If every instance is skipped or fails, the result is NoFill. Instances are read from
 * SdkConfiguration on each call, so nothing loads before a response has been applied.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Loads a placement's ad from the configured network instances in order; the first that fills
 * goes into the ad cache.
 */
internal class PlacementAdLoader(
    private val adCacheService: AdCacheService,
    private val wrapperProvider: MediationNetworkWrapperProvider,
) : AdPlacementResolver {

    // A failed ad is destroyed at once.
    private val failedAds = LoadCallbackHolder { it() }

    override suspend fun load(request: AdRequest): Either<LoadError, PlacementFill> {
        val placementId = request.placementInfo.id
        for (instance in SdkConfiguration.instances) {
            // A network whose wrapper cannot be made is skipped, and the next instance is tried.
            val wrapper = wrapperProvider.get(instance.networkKey) as? Either.Success ?: continue
            // A throw from createAdapter counts the same as a missing adapter: the instance is
            // skipped without a failure log.
            val ad = runCatching { wrapper.value.createAdapter(request, instance) }.getOrNull() ?: continue
            val failure = await(ad)
            if (failure != null) {
                debug(TAG) { "$placementId: ${instance.adUnitId} failed: ${failure.message}" }
                LoadFailureHandler(ad, failedAds)(failure)
                continue
            }
            // For example, an ecpm key of "1.25" gives 1.25f, while a missing key or "abc" gives
            // 0f. The same value goes to the cache info and to the load result.
            val ecpm = instance.keys["ecpm"]?.toFloatOrNull() ?: 0f
            val entry = CacheableEntry(
                CacheAdInfo(placementId, ecpm),
                CacheLoadInfo(request.requestId, request, LoadResult(request.requestId, instance.networkKey, instance.adUnitId, ecpm), ad),
            )
            // Into the cache before the filler hears of it: it checks the cache size next.
            adCacheService.addAd(entry)
            // A single fill always reports its progress as complete (1f).
            return success(PlacementFill(entry, FillLoadResult(FillProgress(1f))))
        }
        return error(LoadError.NoFill)
    }

    /**
     * Null once the ad loaded, else why it did not.
     */
    private suspend fun await(ad: Loadable): Throwable? {
        val answer = CompletableDeferred<Throwable?>()
        // The listener is set before load is called, so a callback that fires during load itself
        // still completes the answer.
        ad.setLoadListener(object : LoadableListener {
            override fun onLoaded() {
                answer.complete(null)
            }

            override fun onFailedToLoad(error: Throwable) {
                answer.complete(error)
            }
        })
        // A throw from load becomes the failure. If a listener answered first, this later complete
        // has no effect, because a deferred keeps its first value.
        runCatching { ad.load() }.onFailure { answer.complete(it) }
        return try {
            // A network that never calls back costs at most LOAD_TIMEOUT_MS, and the timeout
            // exception itself is returned as the failure.
            withTimeout(LOAD_TIMEOUT_MS) { answer.await() }
        } catch (e: TimeoutCancellationException) {
            e
        }
    }

    private companion object {
        const val TAG = "PlacementAdLoader"
        const val LOAD_TIMEOUT_MS = 10_000L
    }
}
