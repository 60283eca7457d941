/*
 * Holds the default ad cache: no eager or lazy placements, in-memory storage, and fixed limits for
 * cache size, purging, retries and concurrent requests.
 */
package com.weldedor.android.xmediator.core.internal

/**
 * Default ad cache settings.
 */
public object AdCacheDefaults {

    public const val defaultValue: Int = 0

    private val configuration = CacheConfiguration(
        maxItems = 2,
        autoPurge = 10,
    )

    private val retry = RetryPolicy(
        delay = 10000L,
        consecutiveErrors = 6,
        maxElapsedTime = 2,
    )

    private val concurrency = ConcurrencyConfig(
        maxRequests = 2,
    )

    private val cacheType = AdCacheType.Option(AdCacheType.Source.Memory)

    /**
     * Kotlin initializes object properties in declaration order, so the private settings above
     * must stay before this property, or it would receive nulls.
     */
    internal val initialAdCache: AdCache =
        AdCache(
            eagerPlacements = emptyList(),
            lazyPlacements = emptyList(),
            cacheConfiguration = configuration,
            retry = retry,
            concurrency = concurrency,
            adCacheType = cacheType,
        )
}
