package com.weldedor.android.xmediator.core.internal

/** Builds the log message for an impression tracker whose view is obstructed. */
internal class ObstructionLogMessage(
    private val tracker: ImpressionTracker,
) : () -> String {
    override operator fun invoke(): String =
        buildString {
            append("(")
            append(tracker.logTag)
            append(") Impression tracker: Obstructed by ")
            // When the state is not ObstructionViewInfo, the message ends with the text "null".
            append(
                (tracker.viewabilityState as? ViewabilityState.ObstructionViewInfo)?.obstructingViewInfo,
            )
        }
}
