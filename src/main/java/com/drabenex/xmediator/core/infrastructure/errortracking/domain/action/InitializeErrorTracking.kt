/*
 * Uploads stored error reports in one coroutine on the given scope. The run stops unless both
 * tracking toggles are on. It then takes reports from the crash store and then the native-crash
 * store, capped at maxReportsPerRun. Each report is sent one at a time, with a single context of
 * app, device, session, user and consent data built once for the run.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.domain.action

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.ConsentDataSource
import com.weldedor.android.xmediator.core.internal.DeviceInfoProvider
import com.weldedor.android.xmediator.core.internal.ErrorReportStorage
import com.weldedor.android.xmediator.core.internal.ErrorReportsApi
import com.weldedor.android.xmediator.core.internal.ErrorTrackingSettings
import com.weldedor.android.xmediator.core.internal.EventTracker
import com.weldedor.android.xmediator.core.internal.SessionInfo
import com.weldedor.android.xmediator.core.internal.UserPropertiesService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Sends the stored error reports of both stores and deletes each one sent. A report that fails
 * stays for the next start while the retry toggle allows it.
 */
internal class InitializeErrorTracking(
    private val scope: CoroutineScope,
    private val crashReportStore: ErrorReportStorage,
    private val nativeCrashReportStore: ErrorReportStorage,
    private val settings: ErrorTrackingSettings,
    private val api: ErrorReportsApi,
    private val appInfo: AppDetails,
    private val userProperties: UserPropertiesService,
    private val deviceInfo: DeviceInfoProvider,
    private val sessionInfo: SessionInfo,
    private val test: Boolean,
    private val verbose: Boolean,
    private val consent: ConsentDataSource,
    private val eventTracker: EventTracker
) {
    /**
     * Returns the launched Job, so callers can wait for or cancel the run.
     */
    operator fun invoke(): Job = scope.launch {
        if (!XMediatorToggles.isApplicationErrorTrackingEnabled || !XMediatorToggles.isSendReportsToApiEnabled) return@launch
        // Nothing may escape: an uncaught throw here would reach the crash handler.
        try {
            // Each report is paired with the store it came from. For example, 3 crash and 4 native
            // reports with a cap of 5 send all 3 crash reports and the first 2 native ones.
            val reports = listOf(crashReportStore, nativeCrashReportStore)
                .flatMap { store -> store.loadErrorReports().map { store to it } }
                .take(settings.maxReportsPerRun)
            // With nothing to send, device info and consent are never collected.
            if (reports.isEmpty()) return@launch
            // Consent is read inside runCatching, so a failing lookup sends null instead of ending
            // the run.
            val context = mapOf(
                "app" to appInfo,
                "device" to deviceInfo.collectDeviceInfo(),
                "sessionId" to sessionInfo.sessionId,
                "test" to test,
                "verbose" to verbose,
                "userProperties" to userProperties.current(),
                "consent" to runCatching { consent.fetchConsent().consent }.getOrNull()
            )
            // Reports go out in list order; a failed send is logged and the loop moves on to the
            // next report.
            reports.forEach { (store, report) ->
                api.send(report, context)
                    .onSuccess { store.deleteErrorReport(report) }
                    .doOnError { e ->
                        XMediatorLogger.warning(category) { "Error report ${report.id} not sent: $e" }
                        if (!XMediatorToggles.isSendReportsRetryEnabled) store.deleteErrorReport(report)
                    }
            }
        } catch (e: Exception) {
            XMediatorLogger.warning(category) { "Sending error reports failed: $e" }
        }
    }

    private companion object {
        val category = Category("ERROR-TRACKING")
    }
}
