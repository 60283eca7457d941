/*
 * Picks the cache key pair and the size limit for an ad request. One key is for cached ad entries
 * and one for their config entries, both chosen by ad type and, for banners, by size. Each key is
 * a single shared instance, so requests with the same type and size reuse the same key objects.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal object AdCacheKeys {

    private val interstitial = CacheKey<AdEntry>("Interstitial")
    private val rewarded = CacheKey<AdEntry>("Rewarded")
    private val bannerPhone = CacheKey<AdEntry>("BannerPhone")
    private val bannerTablet = CacheKey<AdEntry>("BannerTablet")
    private val bannerMrec = CacheKey<AdEntry>("BannerMrec")

    private val interstitialConfig = CacheKey<AdConfigEntry>("Interstitial_Config")
    private val rewardedConfig = CacheKey<AdConfigEntry>("Rewarded_Config")
    private val bannerPhoneConfig = CacheKey<AdConfigEntry>("BannerPhone_Config")
    private val bannerTabletConfig = CacheKey<AdConfigEntry>("BannerTablet_Config")
    private val bannerMrecConfig = CacheKey<AdConfigEntry>("BannerMrec_Config")

    fun createCacheKey(adType: AdType, size: Banner.Size?) = AdCacheConfig(
        key = when (adType) {
            AdType.INTERSTITIAL -> interstitial
            AdType.REWARDED -> rewarded
            // Any banner size other than Mrec or Tablet, including null, falls back to the phone
            // key; for example, a null size gives BannerPhone.
            AdType.BANNER -> when (size) {
                Banner.Size.Mrec -> bannerMrec
                Banner.Size.Tablet -> bannerTablet
                else -> bannerPhone
            }
        },
        configKey = when(adType) {
            AdType.INTERSTITIAL -> interstitialConfig
            AdType.REWARDED -> rewardedConfig
            AdType.BANNER -> when (size) {
                Banner.Size.Mrec -> bannerMrecConfig
                Banner.Size.Tablet -> bannerTabletConfig
                else -> bannerPhoneConfig
            }
        },
        limit = if (XMediatorToggles.isAdRepositorySmallCache) 5 else 10
    )
}
