/*
 * Holds a cached ad with its load details, ordered so that sorting puts the highest-priority
 * entries first.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CacheableEntry(
    val cacheAdInfo: CacheAdInfo,
    val cacheLoadInfo: CacheLoadInfo
) : Comparable<CacheableEntry> {

    // Higher priority sorts first; entries with equal priority sort by id.
    override fun compareTo(other: CacheableEntry): Int {
        val comparisonResult = other.cacheAdInfo.priority.compareTo(this.cacheAdInfo.priority)
        if (comparisonResult == 0) {
            // Ties fall back to ascending id, so equal-priority entries compare as equal only when
            // their ids also match.
            return this.cacheLoadInfo.id.compareTo(other.cacheLoadInfo.id)
        }
        return comparisonResult
    }

    override fun toString(): String {
        return "[cacheAdInfo: $cacheAdInfo adType: ${cacheLoadInfo.request.adType}]"
    }

    data class LoadInformation(
        val internalLoadResult: LoadResult,
    )
}
