package com.weldedor.android.xmediator.core.internal

/**
 * Everything except id, type and timeoutMs may be null.
 */
internal class ReportedAd(
    val id: String,
    val type: String,
    val timeoutMs: Long,
    val placement: String?,
    val label: String?,
    val priority: Int?,
    val auctionId: String?,
    val tags: Set<String>?,
    val networks: List<AbTestInfo>?
)
