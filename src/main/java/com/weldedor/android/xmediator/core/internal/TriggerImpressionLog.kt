/*
 * Supplies a fixed lazy log message, shared through one instance, announcing the impression
 * callback.
 */
package com.weldedor.android.xmediator.core.internal

internal class TriggerImpressionLog : () -> String {
    override fun invoke() = "Triggering impression callback()"

    companion object {
        val instance = TriggerImpressionLog()
    }
}
