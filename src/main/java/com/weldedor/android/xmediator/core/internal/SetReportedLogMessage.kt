/*
 * Builds the setReported log text from the report only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class SetReportedLogMessage(private val report: ErrorReport) : () -> Any {
    override fun invoke() = "setReported: $report"
}
