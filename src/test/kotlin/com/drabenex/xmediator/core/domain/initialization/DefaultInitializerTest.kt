/*
 * Runs DefaultInitializer end to end under Robolectric against the SdkTestSupport fake backend.
 * Each test stores an app's preinit and init JSON and runs initialization on a real Activity. It
 * then checks the init and mediation results, which thread delivered them, the initializer's
 * status and the requests the backend received. setUp resets the SDK and builds a fresh Activity
 * before every test.
 */
package com.drabenex.xmediator.core.domain.initialization

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.domain.initialization.entities.InitializationStatus
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.testsupport.SdkTestSupport
import com.drabenex.xmediator.testsupport.SdkTestSupport.backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultInitializerTest {
    private val appKey = "init-test-app"
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        SdkTestSupport.resetSdk()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * The single instance names an adapter class that cannot be loaded, so that network's
     * initialization always reports a failure. remote fills the response's remote toggles, and
     * internal fills the preinit toggles.
     */
    private fun putApp(initId: String, remote: List<String> = emptyList(), internal: List<String> = emptyList()) =
        backend.putApp(
            appKey,
            """{"preinit": {"toggles": ${quoted(internal)}},
                "init": {"initId": "$initId", "sdkKey": "sdk-$initId", "deviceId": "d", "deviceCountry": "AR",
                         "deviceLanguage": "es", "stats": {"enabledEvents": [], "samplingRate": 1.0},
                         "instances": [{"networkKey": "missing", "adUnitId": "missing-unit", "keys": {},
                                        "adapterClassName": "com.example.NoSuchAdapter"}],
                         "remoteConfig": {"toggles": ${quoted(remote)}}}}"""
        )

    /**
     * Turns a list into a JSON string array, for example [a, b] into ["a","b"] and an empty list
     * into [].
     */
    private fun quoted(list: List<String>) = list.joinToString(",", "[", "]") { "\"$it\"" }

    @Test
    fun initializeReportsSuccessThenMediationResultOnMain() {
        putApp("first")
        val initializer = DefaultInitializer()

        // initialize runs the full flow and collects both results along with the threads they
        // arrived on.
        val results = SdkTestSupport.initialize(activity, appKey, initializer = initializer)

        assertEquals(InitResult.Success("first"), results.init)
        assertEquals(true, results.initOnMain)
        // The mediation result names the network by its ad unit id, "missing-unit", and its only
        // entry is a failure because the adapter class does not exist.
        assertEquals(listOf("missing-unit"), results.mediation!!.networks.map { it.name })
        assertTrue(results.mediation!!.networks.single() is NetworkInitResult.Failure)
        assertEquals(true, results.mediationOnMain)
        assertEquals(InitializationStatus.INITIALIZED, initializer.status)
        // The last init request body must carry the app key as a JSON field.
        assertTrue(backend.initRequests.last().contains("\"appKey\":\"$appKey\""))
    }

    @Test
    fun responseTogglesReachRemoteAndPreInitTogglesReachInternal() {
        // Remote toggles come from the init response, while internal ones come from the preinit
        // answer.
        putApp("toggles", remote = listOf("ad_repository_small_cache"), internal = listOf("track_web_view_properties"))

        SdkTestSupport.initialize(activity, appKey)

        assertTrue(XMediatorToggles.isAdRepositorySmallCache)
        assertTrue(XMediatorToggles.trackWebViewProperties)
        // A new remote set replaces the old one and leaves the internal set alone.
        XMediatorToggles.setToggles(emptySet())
        assertEquals(setOf("track_web_view_properties"), XMediatorToggles.all)
    }

    @Test
    fun failedRequestReportsRequestFailedAndALaterCallWithAnotherKeyRetries() {
        val initializer = DefaultInitializer()

        // No app is stored under this key, so the request fails with RequestFailed and the status
        // becomes FAILED.
        val failed = SdkTestSupport.initialize(activity, "no-such-app", initializer = initializer)
        assertEquals(InitResult.Error.RequestFailed, failed.init)
        assertEquals(true, failed.initOnMain)
        assertEquals(InitializationStatus.FAILED, initializer.status)

        putApp("retried")
        // The count is taken before the retry, so the later +1 proves that the retry made exactly
        // one new preinit request.
        val preInitRequests = backend.preInitRequests.size
        val retried = SdkTestSupport.initialize(activity, appKey, initializer = initializer)

        assertEquals(InitResult.Success("retried"), retried.init)
        assertEquals(InitializationStatus.INITIALIZED, initializer.status)
        assertEquals(preInitRequests + 1, backend.preInitRequests.size)
        assertTrue(backend.initRequests.last().contains("\"appKey\":\"$appKey\""))
    }

    @Test
    fun callWhileRunningOrAfterSuccessGetsReInit() {
        putApp("once")
        val initializer = DefaultInitializer()
        var first: InitResult? = null
        var concurrent: InitResult? = null

        initializer.initialize(activity, appKey, InitSettings(), { first = it }, {})
        // The second call comes while the first is still running and gets ReInit right away,
        // before the main looper is idled.
        initializer.initialize(activity, appKey, InitSettings(), { concurrent = it }, {})
        assertEquals(InitResult.Error.ReInit, concurrent)
        SdkTestSupport.idleUntil { first != null }
        // A new DefaultInitializer instance also gets ReInit after a success, so what blocks it
        // outlives the first instance.
        val again = SdkTestSupport.initialize(activity, appKey, initializer = DefaultInitializer())

        assertEquals(InitResult.Success("once"), first)
        assertEquals(InitResult.Error.ReInit, again.init)
    }

    @Test
    fun appDisabledToggleGivesAppDisabled() {
        // The app-disabled toggle comes through the preinit answer, and it turns the result into
        // AppDisabled with FAILED status.
        putApp("disabled", internal = listOf("xmediator_app_disabled"))
        val initializer = DefaultInitializer()

        val results = SdkTestSupport.initialize(activity, appKey, initializer = initializer)

        assertEquals(InitResult.Error.AppDisabled, results.init)
        assertEquals(InitializationStatus.FAILED, initializer.status)
    }

    @Test
    fun withoutTheConsecutiveFixTheSameKeyReplaysAndAnotherKeyGetsReInit() {
        putApp("replayed", remote = listOf("xmediator_fix_consecutive_initialization_disabled"))
        val initializer = DefaultInitializer()
        val first = SdkTestSupport.initialize(activity, appKey, initializer = initializer)
        // The number of init requests is recorded here, so the replay can be shown to send none.
        val requests = backend.initRequests.size

        val replay = SdkTestSupport.initialize(activity, appKey, initializer = initializer)
        val otherKey = SdkTestSupport.initialize(activity, "another-key", initializer = initializer)

        assertEquals(InitResult.Success("replayed"), replay.init)
        // With the disabled toggle on, a repeat call with the same key replays the first mediation
        // result on the main thread without calling the backend. A different key gets ReInit.
        assertEquals(first.mediation, replay.mediation)
        assertEquals(true, replay.mediationOnMain)
        assertEquals(requests, backend.initRequests.size)
        assertEquals(InitResult.Error.ReInit, otherKey.init)
    }

    @Test
    fun withoutTheConsecutiveFixTheSameKeyBeforeTheMediationResultGetsSuccess() {
        putApp("early", remote = listOf("xmediator_fix_consecutive_initialization_disabled"))
        val initializer = DefaultInitializer()
        var repeat: InitResult? = null
        var mediation: MediationResult? = null
        var crash: Throwable? = null
        val mainThread = Thread.currentThread()
        val handler = mainThread.uncaughtExceptionHandler
        // Catches uncaught exceptions on the main thread, so a crash in a callback ends up in
        // crash for the assertion below.
        mainThread.setUncaughtExceptionHandler { _, e -> crash = e }

        // The init callback runs before the mediation result is out.
        initializer.initialize(activity, appKey, InitSettings(), {
            // Calls initialize again from inside the first init callback, before any mediation
            // result has been delivered.
            initializer.initialize(activity, appKey, InitSettings(), { repeat = it }, {})
        }, { mediation = it })

        assertTrue(SdkTestSupport.idleUntil { mediation != null })
        // The original handler is restored before the assertions, so a failing check does not
        // leave the capture in place.
        mainThread.uncaughtExceptionHandler = handler
        assertEquals(InitResult.Success("early"), repeat)
        // The nested call must get Success and cause no crash on the main thread.
        assertEquals(null, crash)
    }
}
