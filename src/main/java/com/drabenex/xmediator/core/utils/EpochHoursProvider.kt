/*
 * Gives the current time in whole hours since the epoch; for example, 7_250_000 ms gives 2.
 */
package com.drabenex.xmediator.core.utils

internal object EpochHoursProvider {
    private const val MILLIS_PER_HOUR = 3_600_000L

    val getEpochHoursFromNow: () -> Long = { System.currentTimeMillis() / MILLIS_PER_HOUR }
}
