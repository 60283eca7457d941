/*
 * Wraps an InstanceCache with observer notification and a size cap. addAd stores an entry, tells
 * this type's observers, then trims any overflow, while takeBestAd removes the best entry and
 * reports onAdTaken, and peekBestAd only reads. Observer lists live in a companion map keyed by
 * the cache type's string, so every AdCacheImpl of one type shares one list. Trimmed entries are
 * handed to observers first and destroyed later on the main looper.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.internal.AdCacheService.AdCacheListener
import com.weldedor.android.xmediator.core.internal.CacheableEntry.LoadInformation
import java.util.concurrent.CopyOnWriteArrayList

internal class AdCacheImpl(
    private val instanceCache: InstanceCache<CacheableEntry>,
    private val maxSize: Int,
    adCacheType: AdCacheType
) : AdCacheService {

    companion object {
        /**
         * The per-type lists are copy-on-write, so each notification loop iterates a snapshot even
         * if observers register or unregister during it.
         */
        private val observersByType =
            mutableMapOf<String, CopyOnWriteArrayList<AdCacheListener>>()

        fun destroyAds(cacheableAds: List<CacheableEntry>) {
            cacheableAds.forEach { it.cacheLoadInfo.loadable.destroy() }
        }
    }

    init {
        // Constructing another cache of the same type replaces this list, so observers registered
        // through the earlier instance stop being notified.
        observersByType[adCacheType.toString()] = CopyOnWriteArrayList()
    }

    private val logTag = "$adCacheType(cache)"
    private val cacheTypeKey = adCacheType.toString()

    override fun registerObserver(observer: AdCacheListener) {
        observersByType[cacheTypeKey]?.add(observer)
            .also {
                AdCacheLog.log(logTag) { "register ${observer::class.simpleName} isAdded $it observers ${currentObservers()?.size}" }
            }
        // Only the new observer receives onAdAdded for the current best ad; the others were told
        // when it was added.
        instanceCache.peek()?.let {
            AdCacheLog.log(logTag, AdAddedLogger(this, it))
            observer.onAdAdded(it.cacheAdInfo)
        }
    }

    override fun unregisterObserver(observer: AdCacheListener) {
        AdCacheLog.log(logTag) { "unregister  ${observer::class.simpleName}" }
        observersByType[cacheTypeKey]?.remove(observer)
    }

    override fun peekBestAd(): LoadInformation? = instanceCache.peek()?.let { LoadInformation(it.cacheLoadInfo.loadInfo) }

    override fun takeBestAd(): CacheableEntry? {
        val cacheableAd = instanceCache.take()
        AdCacheLog.log(logTag) { "getBestAd $cacheableAd newSize ${instanceCache.size()}" }
        cacheableAd?.let {
            val cacheAdInfo = it.cacheAdInfo
            AdCacheLog.log(logTag, AdTakenLogger(this, cacheAdInfo))
            currentObservers()?.forEach { listener ->
                listener.onAdTaken(cacheAdInfo)
            }
        }
        return cacheableAd
    }

    override fun size(): Int = instanceCache.size()

    override fun addAd(cacheableAd: CacheableEntry): Boolean {
        AdCacheLog.log(logTag) { "adding $cacheableAd" }
        val added = instanceCache.add(cacheableAd)
        if (added) {
            AdCacheLog.log(logTag, AdAddedLogger(this, cacheableAd))
            currentObservers()?.forEach { listener ->
                listener.onAdAdded(cacheableAd.cacheAdInfo)
            }
        }
        // Runs whether or not the add succeeded, so trimming also happens after a rejected add.
        destroyOverflow()
        return added
    }

    private fun destroyOverflow() {
        // With this toggle on, nothing is trimmed and the cache can grow past maxSize.
        if (!XMediatorToggles.isInstanceCachingNotLimitEnabled) {
            val overflow = instanceCache.takeOverflow(maxSize)
            if (overflow.isNotEmpty()) {
                AdCacheLog.log(logTag, OverflowLogger(this, overflow))
                currentObservers()?.forEach { listener ->
                    listener.onOverflow(overflow)
                }
            }
            AdCacheLog.log(logTag) { "removing ${overflow.size} size ${instanceCache.size()}" }
            // Destruction is posted to the main thread, so it runs after observers have seen
            // onOverflow; it is posted even when overflow is empty, where destroyAds does nothing.
            Handler(Looper.getMainLooper()).post {
                destroyAds(overflow)
            }
        }
    }

    private fun currentObservers(): CopyOnWriteArrayList<AdCacheListener>? {
        return observersByType[cacheTypeKey]
    }
}
