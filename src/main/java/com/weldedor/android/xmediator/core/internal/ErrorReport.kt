package com.weldedor.android.xmediator.core.internal

/**
 * Everything except id, type and timestampSeconds may be null.
 */
internal class ErrorReport(
    val id: String,
    val type: String,
    val timestampSeconds: Long,
    val component: String?,
    val message: String?,
    val threadsCount: Int?,
    val stackTrace: String?,
    val toggles: Set<String>?,
    val abTests: List<AbTestInfo>?
)
