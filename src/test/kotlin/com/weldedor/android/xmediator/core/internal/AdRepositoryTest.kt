/*
 * Checks the ad repository's fill and refill after a real initialization against adrepo-app,
 * reading the interstitial cache through cacheOf. It also checks that equal-priority
 * CacheableEntry values sort the same whatever their input order. cacheOf reaches the factory's
 * private fillers map and the filler's private adCacheService by reflection, so renaming either
 * field breaks these tests. stableSize lets the looper run in 500 ms slices until two consecutive
 * reads of the size agree.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.di.DependencyContainer
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.testsupport.SdkTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app data file adrepo-app.json turns the ad repository on with ad_repository_no_buffer.
 */
@RunWith(RobolectricTestRunner::class)
class AdRepositoryTest {

    @Test
    fun fillsUpToThresholdThenRefillsWhenAnAdIsTaken() {
        SdkTestSupport.resetSdk()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = SdkTestSupport.initialize(activity, "adrepo-app")
        assertEquals(InitResult.Success("adrepo-init-0001"), results.init)

        val cache = DependencyContainer.repositoryFillerServiceFactory.value.cacheOf(AdCacheType.FullScreen(AdType.INTERSTITIAL))!!
        assertTrue(SdkTestSupport.idleUntil { cache.size() >= 2 })
        // A cache at the threshold stops the fast fill below the cap.
        val filled = stableSize(cache)
        assertTrue("size $filled", filled in 2..10)
        // peekBestAd reads without removing, so the cache is still at its filled size when
        // takeBestAd runs below.
        assertEquals(2.5f, cache.peekBestAd()!!.internalLoadResult.ecpm)

        val taken = cache.takeBestAd()!!
        assertTrue(taken.cacheAdInfo.placementId in setOf("interstitial-home", "interstitial-level"))
        // Taking one ad drops the size to filled - 1; the refill must bring it back to exactly
        // filled and then stay there.
        assertTrue(SdkTestSupport.idleUntil { cache.size() == filled })
        assertEquals(filled, stableSize(cache))
    }

    @Test
    fun adsOfEqualPrioritySortTheSameWhateverTheirOrder() {
        val request = AdRequest(PlacementInfo("p"), "r", CustomProperties(), "l", null, AdType.INTERSTITIAL, null)
        val (first, second) = listOf("a", "b").map { id ->
            CacheableEntry(CacheAdInfo("p", 1f), CacheLoadInfo(id, request, LoadResult(id, "n", "u", 1f), NoAd))
        }

        // The entries differ only in id. If ordering kept input order, the two sorted lists would
        // differ.
        assertEquals(listOf(first, second).sorted(), listOf(second, first).sorted())
    }

    private object NoAd : Loadable {
        override fun load() {}
        override fun setLoadListener(listener: LoadableListener?) {}
        override fun destroy() {}
    }

    private fun stableSize(cache: AdCacheService): Int {
        repeat(20) {
            val size = cache.size()
            // The condition never holds, so this idles the looper for the full 500 ms.
            SdkTestSupport.idleUntil(timeoutMillis = 500) { false }
            if (size == cache.size()) return size
        }
        // Reached after 20 unequal pairs of reads, roughly 10 s.
        error("the cache size keeps changing: ${cache.size()}")
    }
}

/** The ad cache of a type's filler, once the factory has made that filler. */
internal fun RepositoryFillerServiceFactory.cacheOf(type: AdCacheType): AdCacheService? {
    val fillers = javaClass.getDeclaredField("fillers").apply { isAccessible = true }.get(this) as Map<*, *>
    // The map is keyed by the type's toString, not by the AdCacheType itself.
    val filler = fillers[type.toString()] ?: return null
    return AdFiller::class.java.getDeclaredField("adCacheService").apply { isAccessible = true }.get(filler) as AdCacheService
}
