package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.ConcurrentHashMap

internal interface ErrorReportStorage {
    fun loadErrorReports(): List<ReportedAd>
    fun saveErrorReport(errorReport: ReportedAd)
    fun deleteErrorReport(errorReport: ReportedAd)
}

/**
 * The store of native crash reports. No native-crash capture exists, so it only holds what is
 * saved during this process.
 */
internal class InMemoryErrorReportStorage : ErrorReportStorage {
    private val reports = ConcurrentHashMap<String, ReportedAd>()

    override fun loadErrorReports(): List<ReportedAd> = reports.values.toList()

    override fun saveErrorReport(errorReport: ReportedAd) {
        reports[errorReport.id] = errorReport
    }

    override fun deleteErrorReport(errorReport: ReportedAd) {
        reports.remove(errorReport.id)
    }
}
