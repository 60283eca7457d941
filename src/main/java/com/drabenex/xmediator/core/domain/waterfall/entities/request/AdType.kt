/*
 * Lists the ad formats: interstitial, rewarded and banner.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request

internal enum class AdType {
    INTERSTITIAL,
    REWARDED,
    BANNER
}
