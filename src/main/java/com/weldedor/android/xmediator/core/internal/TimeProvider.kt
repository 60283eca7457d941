/*
 * Gives the current wall-clock time in milliseconds; now is open, so a subclass can return another
 * time.
 */
package com.weldedor.android.xmediator.core.internal

internal open class TimeProvider {
    open fun now(): Long = System.currentTimeMillis()
}
