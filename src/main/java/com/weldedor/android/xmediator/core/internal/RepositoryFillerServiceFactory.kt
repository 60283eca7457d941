package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds the filler of each ad cache type once: a second AdCacheImpl of a type would drop the
 * observers of the first, so its filler would never refill.
 */
internal class RepositoryFillerServiceFactory(
    private val dispatchers: CoroutineDispatchers,
    private val registry: CacheRegistry,
    private val wrapperProvider: MediationNetworkWrapperProvider,
) {
    private val fillers = ConcurrentHashMap<String, AdRepository>()

    fun create(adCacheType: AdCacheType): AdRepository = fillers.computeIfAbsent(adCacheType.toString()) {
        // The cap (5/10) stays above the fill threshold (2/4), so a full cache stops the fast fill.
        val limit = AdCacheKeys.createCacheKey(AdTypeMapper.from(adCacheType), (adCacheType as? AdCacheType.BannerAdFormat)?.size).limit
        val cache = AdCacheImpl(InstanceCache(), limit, adCacheType)
        AdFiller(
            cache,
            PlacementAdLoader(cache, wrapperProvider),
            registry,
            dispatchers,
            { UUID.randomUUID().toString() },
            adCacheType,
            BackoffRetryService(dispatchers, adCacheType),
        )
    }
}

internal class BannerSizeResolver(private val application: Application) {
    fun resolve(): Banner.Size =
        if (application.resources.configuration.smallestScreenWidthDp >= 600) Banner.Size.Tablet else Banner.Size.Phone
}
