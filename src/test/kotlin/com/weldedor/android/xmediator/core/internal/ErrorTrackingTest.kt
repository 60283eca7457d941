/*
 * Follows error reports from capture to delivery. DefaultCrashHandler stores an uncaught exception
 * in FileErrorReportStorage. An initialization sends stored reports to the backend and deletes
 * those sent, while a failed send keeps them. containerStore takes the store from
 * DependencyContainer, so the test writes where init reads. initializeAndAwaitSending joins the
 * error-tracking scope's child jobs before anything is asserted. The last two tests build their
 * own store to check a report's round trip and the removal of unreadable files on load.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.di.DependencyContainer
import com.drabenex.xmediator.testsupport.SdkTestSupport
import com.drabenex.xmediator.testsupport.SdkTestSupport.backend
import java.io.File
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ErrorTrackingTest {
    private val appKey = "error-tracking-app"
    /**
     * A getter, so each use asks Robolectric for the current Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The container's store: the SDK keeps the Application of its first initialization. */
    private fun containerStore(): FileErrorReportStorage {
        SdkTestSupport.resetSdk()
        backend.putApp(
            appKey,
            """{"preinit": {"toggles": []}, "init": {"initId": "e", "sdkKey": "k", "deviceId": "d", "deviceCountry": "AR",
               "deviceLanguage": "es", "stats": {"enabledEvents": [], "samplingRate": 1.0}, "instances": []}}"""
        )
        // Initialized before crashReportStore is read below, so the store returned is the
        // container's own.
        DependencyContainer.initialize(app, appKey, InitSettings())
        return DependencyContainer.crashReportStore.value as FileErrorReportStorage
    }

    /** Initializes, then waits for the error-report sending that init launched. */
    private fun initializeAndAwaitSending() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(SdkTestSupport.initialize(activity, appKey).init is InitResult.Success)
        runBlocking {
            // Takes a snapshot of the children at this moment, so jobs launched later are not
            // awaited; gives up after 15 s.
            withTimeout(15_000) { DependencyContainer.errorTrackingScope.value.coroutineContext.job.children.toList().joinAll() }
        }
    }

    /**
     * A random id by default, so reports left by other tests in this JVM never match.
     */
    private fun report(id: String = UUID.randomUUID().toString()) =
        ErrorReport(id, "crash", 42L, "main", "msg", 3, "trace", setOf("a", "b"), listOf(AbTestInfo(7L, "test", "B")))

    @Test
    fun uncaughtExceptionIsStoredThenSentAtInitAndDeleted() {
        val store = containerStore()
        val marker = "boom-${UUID.randomUUID()}"
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Alone, so that an SDK handler of an earlier init in this JVM does not store it twice.
        Thread.setDefaultUncaughtExceptionHandler(null)
        DefaultCrashHandler(store, TimeProvider()).start()
        // join returns after the thread has died, and the handler has already run on it by then.
        thread { throw IllegalStateException(marker) }.join()
        // Restored at once so later uncaught exceptions in this JVM reach the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(previous)
        // single fails if the marker was stored twice or not at all.
        val stored = store.loadErrorReports().single { it.message!!.contains(marker) }

        initializeAndAwaitSending()

        assertTrue(backend.errorReports.any { it.contains(marker) && it.contains("\"type\":\"crash\"") })
        // Stored files are named error-<id>.json, so no such file should remain after a successful
        // send.
        assertTrue(store.listErrorReportFiles().none { it.name == "error-${stored.id}.json" })
    }

    @Test
    fun failedSendKeepsTheReport() {
        val store = containerStore()
        val kept = report()
        store.saveErrorReport(kept)
        // The error endpoint answers 500. The finally resets it, so later tests in this JVM see
        // 200 even if this one fails.
        backend.errorsStatus = 500
        try {
            initializeAndAwaitSending()
        } finally {
            backend.errorsStatus = 200
        }
        // The send was attempted, and the report is still on disk.
        assertTrue(backend.errorReports.any { it.contains(kept.id) })
        assertTrue(store.loadErrorReports().any { it.id == kept.id })
    }

    @Test
    fun reportSurvivesSaveAndLoad() {
        val store = FileErrorReportStorage(app, TimeProvider())
        val saved = report()
        store.saveErrorReport(saved)
        val loaded = store.loadErrorReports().single { it.id == saved.id }
        assertEquals(
            listOf("crash", 42L, "main", "msg", 3, "trace", setOf("a", "b"), listOf(AbTestInfo(7L, "test", "B"))),
            with(loaded) { listOf(type, timestampSeconds, component, message, threadsCount, stackTrace, toggles, abTests) }
        )
    }

    @Test
    fun unparseableReportFileIsDeletedOnLoad() {
        val store = FileErrorReportStorage(app, TimeProvider())
        val good = report()
        store.saveErrorReport(good)
        // The directory the store's files are expected in, under the app's cache dir.
        val dir = File(app.cacheDir, "xmediator-errors")
        // Unparseable JSON here, valid JSON without an id below. Both must be deleted while the
        // good report still loads.
        val broken = File(dir, "error-broken.json").apply { writeText("{not json") }
        val noId = File(dir, "error-no-id.json").apply { writeText("""{"type": "crash"}""") }

        assertTrue(store.loadErrorReports().any { it.id == good.id })
        assertFalse(broken.exists())
        assertFalse(noId.exists())
    }
}
