/*
 * Creates AdBufferService instances tied to one buffer configuration, which then load placements.
 * For each placement id, load builds the cache type from the configured ad type and the banner
 * size resolved at that moment. It asks the filler factory for that type's filler and fills a new
 * idle PlacementCache for the id.
 */
package com.weldedor.android.xmediator.core.internal

internal interface AdBufferServiceFactory {
    fun create(configuration: BufferConfiguration): AdBufferService
}

internal class AdBufferServiceFactoryDefault(
    private val fillers: RepositoryFillerServiceFactory,
    private val sizes: BannerSizeResolver,
) : AdBufferServiceFactory {
    override fun create(configuration: BufferConfiguration) = AdBufferService(fillers, sizes, configuration)
}

/**
 * Loads the app's placements of the configured ad type through the filler of that type.
 */
internal class AdBufferService(
    private val fillers: RepositoryFillerServiceFactory,
    private val sizes: BannerSizeResolver,
    private val configuration: BufferConfiguration,
) {
    fun load(placementIds: List<String>) {
        bufferInfo { "loading ${configuration.adType} placements $placementIds" }
        placementIds.forEach { id ->
            fillers.create(AdCacheTypeFactory.create(configuration.adType, sizes.resolve())).fill(PlacementCache(AdId(id)))
        }
    }
}
