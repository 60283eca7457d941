package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CoroutineTimer(
    private val coroutineContext: CoroutineContext,
    private val delayMillis: Long,
) {

    private val remainingMillis = AtomicLong(0L)
    private var job: Job? = null
    private var enabled: Boolean = true
    private var callback: (suspend () -> Unit)? = null

    /**
     * Calling this again cancels the pending job and restarts the countdown with the new callback.
     */
    fun schedule(timeoutMs: Long, callback: suspend () -> Unit) {
        job?.cancel()
        remainingMillis.set(timeoutMs)
        this.callback = callback
        if (enabled) {
            job = CoroutineScope(coroutineContext).launch {
                // Counts the remaining time down in steps of delayMillis before running the callback.
                while (remainingMillis.get() > 0L) {
                    // The wait rounds up to whole steps: a timeoutMs of 250 with delayMillis 100
                    // fires after about 300 ms. A timeoutMs of zero or less fires at once.
                    delay(delayMillis)
                    remainingMillis.addAndGet(-delayMillis)
                }
                callback.invoke()
                // Clears the stored callback and the remaining time once it has run, unless the
                // callback scheduled again.
                if (job !== this) return@launch
                this@CoroutineTimer.callback = null
                remainingMillis.set(0)
                job?.apply { if (isActive) cancel() }
            }
        }
    }
}
