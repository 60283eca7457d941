/*
 * Schedules load retries per placement with exponential backoff. Each placement id keeps one
 * RetryPlacement in a concurrent set, and its iteration rises by one on each scheduleRetry. The
 * delay starts at initialDelay and grows by multiplier for each iteration, capped at
 * maxIterations. reset drops the entry so backoff restarts, applyMaxDelay jumps straight to the
 * cap, and setRetry must run before either scheduling call.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import com.weldedor.android.xmediator.core.internal.RetryPlacement.Companion.withIteration
import kotlinx.coroutines.SupervisorJob

internal class BackoffRetryService(
    dispatchers: CoroutineDispatchers,
    adCacheType: AdCacheType,
) : RetryService {
    private val cacheName = "${adCacheType}(retry)"
    /**
     * The SupervisorJob keeps one failing timer from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.dispatcher)
    private lateinit var retry: RetryPolicy
    override fun setRetry(retry: RetryPolicy) {
        AdCacheLog.log(cacheName) { "init with retry: $retry" }
        this.retry = retry
    }

    private val entries = ConcurrentSkipListSet<RetryPlacement>()
    private val delayedTasks = CopyOnWriteArrayList<CoroutineTimer>()

    override fun reset(placementId: String) {
        AdCacheLog.log(cacheName) { "#reset placementId: $placementId" }
        entries.firstOrNull { it.placementId == placementId }?.also { entries.remove(it) }
    }

    override fun applyMaxDelay(placementId: String) {
        AdCacheLog.log(cacheName) { "#maxDelay $placementId" }
        entries.firstOrNull { it.placementId == placementId }
            ?.also {
                entries.remove(it)
                // The next scheduleRetry then uses maxIterations + 1, which the cap turns into the
                // largest delay.
                entries.add(it.withIteration(retry.maxIterations))
            }
    }

    override fun scheduleRetry(
        placementId: String,
        callback: LoadCallback,
    ) {
        val previous =
            entries
                .firstOrNull { it.placementId == placementId }
                ?.also { entries.remove(it) }
                ?: RetryPlacement(placementId, -1, callback)
        val current = previous.withIteration(previous.iteration + 1)
        // A set's add keeps an existing equal element instead of replacing it, so this one is
        // removed first.
        entries.remove(current)
        entries.add(current)
        val timeout =
            if (current.iteration == 0) {
                retry.initialDelay
            } else {
                // The exponent stops growing at maxIterations: with maxIterations 2, initialDelay
                // 1000 and multiplier 2.0, iteration 5 still waits 4000.
                val pow = current.iteration.coerceAtMost(retry.maxIterations)
                // The product is cut to a Long: initialDelay 1000, multiplier 2.0, iteration 3
                // gives 8000; multiplier 1.5, iteration 1 gives 1500.
                (retry.initialDelay * retry.multiplier.pow(pow)).toLong()
            }
        AdCacheLog.logEvent(cacheName, PlacementTimeoutEvent(placementId, timeout))

        val timer = CoroutineTimer(scope.coroutineContext, delayMillis = TASK_DELAY).also { delayedTasks.add(it) }
        // A timer leaves the list once it fires.
        timer.schedule(timeout, TimeoutCallback { delayedTasks.remove(timer); callback() })
    }

    companion object {
        private const val TASK_DELAY = 200L
    }
}
