/*
 * Builds, only when invoked, a log line pairing a generated lid with the name of the placement
 * being loaded.
 */
package com.weldedor.android.xmediator.core.internal

internal class GeneratedLidLogMessage(
    private val placement: Placement,
    private val lid: String,
) : Function0<String> {
    override fun invoke(): String = "Generated lid:$lid - loadAd ${placement.name}"
}
