package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap

internal interface ErrorReportStorage {
    fun loadErrorReports(): List<ErrorReport>
    fun saveErrorReport(errorReport: ErrorReport)
    fun deleteErrorReport(errorReport: ErrorReport)
}

/**
 * The store of native crash reports. No native-crash capture exists, so it only holds what is
 * saved during this process.
 */
internal class InMemoryErrorReportStorage : ErrorReportStorage {
    private val reports = ConcurrentHashMap<String, ErrorReport>()

    override fun loadErrorReports(): List<ErrorReport> = reports.values.toList()

    override fun saveErrorReport(errorReport: ErrorReport) {
        reports[errorReport.id] = errorReport
    }

    override fun deleteErrorReport(errorReport: ErrorReport) {
        reports.remove(errorReport.id)
    }
}
