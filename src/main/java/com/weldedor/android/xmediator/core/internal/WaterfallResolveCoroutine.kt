/*
 * Suspends while this filler fills the given placement cache.
 */
package com.weldedor.android.xmediator.core.internal

internal suspend fun AdFiller.fillPlacement(cache: PlacementCache) {
    fill(cache)
}
