/*
 * Watches for a blocked main thread and saves an error report with the main thread's stack when it
 * stays blocked. start does anything only when both tracking toggles are on, and only on its first
 * call. It then launches a daemon watchdog thread that loops until it is interrupted.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.concurrent.atomic.AtomicBoolean

internal interface AnrHandler {
    fun start()
}

/**
 * A watchdog thread posts a tick to the main looper; a tick not run within TIMEOUT_MS means the
 * main thread is blocked. One report per blocked stretch: it rearms once a tick runs again.
 */
internal class DefaultAnrHandler(
    private val store: ErrorReportStorage,
    private val time: TimeProvider
) : AnrHandler {
    private val started = AtomicBoolean(false)

    override fun start() {
        if (!XMediatorToggles.anrTrackingEnabled || !XMediatorToggles.isApplicationErrorTrackingEnabled) return
        if (!started.compareAndSet(false, true)) return
        val mainHandler = Handler(Looper.getMainLooper())
        Thread({
            var reported = false
            while (true) {
                // A new flag each round means a late tick posted in an earlier round cannot mark
                // this round as responsive.
                val ticked = AtomicBoolean(false)
                mainHandler.post { ticked.set(true) }
                try {
                    Thread.sleep(TIMEOUT_MS)
                } catch (e: InterruptedException) {
                    return@Thread
                }
                if (ticked.get()) {
                    reported = false
                } else if (!reported) {
                    reported = true
                    // The stack is captured after the timeout, so it shows where the main thread
                    // is at that moment, with each frame written as a tab and "at". A failing
                    // store is ignored so the watchdog keeps running.
                    val main = Looper.getMainLooper().thread
                    val stack = main.stackTrace.joinToString("\n") { "\tat $it" }
                    runCatching {
                        store.saveErrorReport(newErrorReport("anr", main.name, "main thread blocked for over $TIMEOUT_MS ms", stack, time))
                    }
                }
            }
        }, "xmediator-anr-watchdog").apply { isDaemon = true }.start()
    }

    private companion object {
        const val TIMEOUT_MS = 5000L
    }
}
