/*
 * Checks AdFiller's retries on no fill. The single configured instance sets fill to false, and
 * every load is expected to return NoFill. A wrapping AdPlacementResolver stamps each load's start
 * time, and the gaps between starts are compared with the RetryPolicy. BackoffRetryService's
 * private delayedTasks list is read by reflection to check that fired timers are dropped. A second
 * test checks that a CoroutineTimer callback can schedule itself again.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdFillerRetryTest {

    @Test
    fun noFillIsRetriedWithTheGrowingBackoffOfTheRetryService() {
        SdkConfiguration.instances = listOf(
            InstanceInfo("alpha", "alpha-empty", mapOf("appId" to "a", "fill" to "false"), "com.drabenex.xmediator.standin.networks.AlphaNetworkAdapter")
        )
        val type = AdCacheType.FullScreen(AdType.REWARDED)
        val cache = AdCacheImpl(InstanceCache(), 10, type)
        val loader = PlacementAdLoader(cache, ClassNameMediationNetworkWrapperProvider())
        val starts = CopyOnWriteArrayList<Long>()
        val results = CopyOnWriteArrayList<Either<LoadError, PlacementFill>>()
        // Stamps the time before delegating and keeps each result, so the waits between attempts
        // can be measured.
        val timedLoader = object : AdPlacementResolver {
            override suspend fun load(request: AdRequest) =
                loader.load(request.also { starts.add(System.currentTimeMillis()) }).also { results.add(it) }
        }
        val dispatchers = CoroutineDispatchers()
        val retryService = BackoffRetryService(dispatchers, type)
        val filler = AdFiller(
            cache, timedLoader, CacheRegistry(), dispatchers, { UUID.randomUUID().toString() }, type, retryService,
        )
        val retry = RetryPolicy(initialDelay = 200L, maxIterations = 6, multiplier = 2.0)

        filler.start(AdEntry(listOf(PlacementCache(AdId("rewarded-home"))), emptyList(), FillConfig(2, 10), retry, CacheConfig(10), type))

        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s for four starts: the first load and three retries.
        while (starts.size < 4 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(4, starts.size)
        assertTrue(results.all { it == Either.Error(LoadError.NoFill) })
        assertEquals(0, cache.size())
        // The first retry waits initialDelay, the n-th initialDelay * multiplier^n.
        listOf(0, 1, 2).forEach { n ->
            val backoff = if (n == 0) retry.initialDelay else (retry.initialDelay * retry.multiplier.pow(n)).toLong()
            // With initialDelay 200 and multiplier 2, the expected waits are 200, 400 and 800 ms.
            // The upper bound of twice that plus 200 ms leaves room for scheduling delay.
            val waited = starts[n + 1] - starts[n]
            assertTrue("retry $n waited $waited for $backoff", waited >= backoff && waited < backoff * 2 + 200)
        }
        // Fired timers leave the retry service; at most the pending one is held.
        val timers = BackoffRetryService::class.java.getDeclaredField("delayedTasks").apply { isAccessible = true }.get(retryService) as List<*>
        assertTrue("${timers.size} timers held", timers.size <= 1)
    }

    @Test
    fun aTimerCallbackThatSchedulesAgainFiresAgain() {
        val timer = CoroutineTimer(Dispatchers.IO, delayMillis = 10)
        val fired = CountDownLatch(2)

        timer.schedule(20) {
            fired.countDown()
            // Scheduled from inside the first callback, while the timer is still handling that
            // fire; the latch needs both counts within 5 s.
            timer.schedule(20) { fired.countDown() }
        }

        assertTrue(fired.await(5, TimeUnit.SECONDS))
    }
}
