/*
 * Initializes twice, each time against a rewritten copy of adrepo-app.json with a chosen set of
 * remote toggles and ad entries. After each pass, cacheOf shows which caches
 * RepositoryFillerServiceFactory created. The first pass turns banners off and expects only the
 * interstitial cache. The second runs under the class's sw600dp qualifier and expects the Phone
 * entry to resolve to Tablet. It also expects both banner caches to fill with requests of their
 * own size.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.di.DependencyContainer
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.testsupport.SdkTestSupport
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * With ad_repository_1_0 the response's adEntries are filled; banner entries only while
 * ad_repository_ban_disabled is absent, and a Phone banner at the size resolved for the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw600dp")
class AdRepositoryBannerToggleTest {
    private val appKey = "adrepo-app"

    @Test
    fun bannerEntriesFollowTheBannerToggleAndPhoneTakesTheDeviceSize() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The banner-disable toggle drops the Phone entry, so no BannerAdFormat cache exists for
        // any size.
        init(activity, listOf("ad_repository_1_0", "ad_repository_ban_disabled"), """{"size": "Phone"}""", """{"adType": "INTERSTITIAL"}""")
        val factory = DependencyContainer.repositoryFillerServiceFactory.value
        assertNotNull(factory.cacheOf(AdCacheType.FullScreen(AdType.INTERSTITIAL)))
        Banner.Size.entries.forEach { assertNull(factory.cacheOf(AdCacheType.BannerAdFormat(it))) }

        init(activity, listOf("ad_repository_1_0"), """{"size": "Phone"}""", """{"size": "Mrec"}""")
        // Under sw600dp the Phone entry resolves to Tablet, so no Phone cache is made.
        assertNull(factory.cacheOf(AdCacheType.BannerAdFormat(Banner.Size.Phone)))
        val tablet = factory.cacheOf(AdCacheType.BannerAdFormat(Banner.Size.Tablet))!!
        val mrec = factory.cacheOf(AdCacheType.BannerAdFormat(Banner.Size.Mrec))!!
        // Waits for at least two ads in each cache, matching the threshold of 2 in every generated
        // fillConfig.
        assertTrue(SdkTestSupport.idleUntil { tablet.size() >= 2 && mrec.size() >= 2 })
        assertEquals(Banner.Size.Tablet, tablet.takeBestAd()!!.cacheLoadInfo.request.bannerSize)
        assertEquals(Banner.Size.Mrec, mrec.takeBestAd()!!.cacheLoadInfo.request.bannerSize)
    }

    private fun init(activity: Activity, toggles: List<String>, vararg types: String) {
        SdkTestSupport.resetSdk()
        // Rereads the stored file on each call, so the second init does not build on the first
        // one's edits.
        val app = JsonParser.parseString(javaClass.classLoader!!.getResource("stubs/apps/$appKey.json")!!.readText()).asJsonObject
        val init = app.getAsJsonObject("init")
        // The quoted list's toString is valid JSON, e.g. listOf("ad_repository_1_0") becomes
        // ["ad_repository_1_0"].
        init.add("remoteConfig", JsonParser.parseString("""{"toggles": ${toggles.map { "\"$it\"" }}}"""))
        // Each type string becomes one entry. Its placement id comes from the string's hashCode,
        // so different type strings get different ids unless their hashes collide.
        val entries = types.joinToString(",") {
            """{"placements": [{"descriptor": {"id": "p-${it.hashCode()}"}}], "lazyPlacements": [],
                "fillConfig": {"threshold": 2, "max": 10}, "retryPolicy": {"initialDelay": 1000, "maxIterations": 6, "multiplier": 2.0},
                "cacheConfig": {"limit": 10}, "type": $it}"""
        }
        init.add("adEntries", JsonParser.parseString("[$entries]"))
        // Replaces the app served under appKey before initializing.
        SdkTestSupport.backend.putApp(appKey, app.toString())
        assertEquals(InitResult.Success("adrepo-init-0001"), SdkTestSupport.initialize(activity, appKey).init)
    }
}
