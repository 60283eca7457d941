/*
 * Builds prefixed metrics from impressions: prefix "x_" with [1.5, 2.0] gives x_cpm_last=2.0 and
 * x_impression_count=2, and an empty list gives an empty map.
 */
package com.weldedor.android.xmediator.core.internal

internal fun <T : Any> impressionMetrics(prefix: String, impressions: List<T>): Map<String, Any> =
    if (impressions.isEmpty()) {
        emptyMap()
    } else {
        mapOf(
            "${prefix}cpm_last" to impressions.last(),
            "${prefix}impression_count" to impressions.size,
        )
    }
