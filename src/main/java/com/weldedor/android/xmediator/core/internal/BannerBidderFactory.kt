/*
 * Creates banner bidder adapters for one fixed banner size. Each call converts that size through
 * BannerSize.from and bundles it with the slot and consent configuration into a
 * BannerBidderConfiguration, which it hands to the given network's banner adapter factory.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration

internal class BannerBidderFactory(private val size: Banner.Size) : BidderAdapterFactory {
    override suspend fun createBidderAdapter(
        network: ClientBidderNetwork,
        slot: BidSlot,
        configuration: ConsentConfiguration
    ) = network.createBannerBidderAdapter(
        BannerBidderConfiguration(slot = slot, consentConfiguration = configuration, bannerSize = BannerSize.from(size))
    )
}
