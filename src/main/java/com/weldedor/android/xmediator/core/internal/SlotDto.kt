/*
 * Holds one bid slot as Gson parses it from JSON and converts it to the domain BidSlot. The
 * conversion maps the ad type and bid type strings onto their enum values and converts each
 * partner through its own converter.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.initialization.entities.BidType
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.google.gson.annotations.SerializedName

internal data class SlotDto(
    @SerializedName("bid_id") val bidID: String,
    @SerializedName("instance_id") val instanceId: String?,
    @SerializedName("ad_type") private val adType: String,
    @SerializedName("bid_type") private val bidType: String?,
    @SerializedName("partners") private val bidPartners: List<BidPartnerDto>?,
) {
    fun toBidSlot(): BidSlot {
        // An unmatched ad type string throws IllegalStateException through error, so a slot with
        // an unknown type fails the whole conversion.
        val adType1 = when (adType) {
            AdType.BANNER.value -> AdType.BANNER
            AdType.INTERSTITIAL.value -> AdType.INTERSTITIAL
            AdType.REWARDED.value -> AdType.REWARDED
            else -> error("Unknown AdType: $adType")
        }
        val bidType1 = when (bidType) {
            BidType.MRAID.value -> BidType.MRAID
            BidType.VAST.value -> BidType.VAST
            // A missing bid type stays null, while an unknown non-null one throws.
            null -> null
            else -> error("Unknown BidType: $bidType")
        }
        return BidSlot(
            adType = adType1,
            bidId = bidID,
            bidType = bidType1,
            partners = bidPartners?.map { it.toBidPartner() },
            instanceId = instanceId
        )
    }
}
