/*
 * Installs a process-wide uncaught-exception handler that saves a crash report, then hands the
 * exception to whichever handler was installed before. start takes effect once, and only when both
 * crash-tracking toggles are on. newErrorReport builds the reports for both this handler and the
 * ANR watchdog.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

internal interface CrashHandler {
    fun start()
}

internal class DefaultCrashHandler(
    private val store: ErrorReportStorage,
    private val time: TimeProvider
) : CrashHandler {
    private val started = AtomicBoolean(false)

    override fun start() {
        if (!XMediatorToggles.crashTrackingEnabled || !XMediatorToggles.isApplicationErrorTrackingEnabled) return
        if (!started.compareAndSet(false, true)) return
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            // Saved before the previous handler runs: on Android that one ends the process.
            runCatching {
                store.saveErrorReport(
                    newErrorReport("crash", thread.name, throwable.toString(), throwable.stackTraceToString(), time)
                )
            }
            previous?.uncaughtException(thread, throwable)
        }
    }
}

/**
 * time.now() divided by 1000 is truncated, so 12345 becomes 12. A/B tests are attached only when
 * the sendABTestsInErrors toggle is on.
 */
internal fun newErrorReport(type: String, component: String, message: String, stackTrace: String, time: TimeProvider) =
    ErrorReport(
        id = UUID.randomUUID().toString(),
        type = type,
        timestampSeconds = time.now() / 1000,
        component = component,
        message = message,
        threadsCount = Thread.activeCount(),
        stackTrace = stackTrace,
        toggles = XMediatorToggles.all,
        abTests = if (XMediatorToggles.sendABTestsInErrors) SdkConfiguration.abTests else null
    )
