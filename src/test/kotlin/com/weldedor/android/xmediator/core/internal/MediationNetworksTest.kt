/*
 * Checks the per-network results in MediationResult after an initialization. Their order follows
 * the instances in the response. A missing or wrong adapter class fails only its own instance. An
 * instance whose keys are refused fails while another instance of the same network succeeds. Each
 * test serves mediation-test-app with the instances it needs, built as JSON by instance.
 * initialize asserts a Success and that the mediation callback ran on the main looper.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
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
class MediationNetworksTest {
    private val appKey = "mediation-test-app"
    private val alpha = "com.drabenex.xmediator.standin.networks.AlphaNetworkAdapter"
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        SdkTestSupport.resetSdk()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Values are spliced in without escaping, so none may contain a quote.
     */
    private fun instance(networkKey: String, adUnitId: String, className: String, appId: String) =
        """{"networkKey": "$networkKey", "adUnitId": "$adUnitId", "keys": {"appId": "$appId"},
            "adapterClassName": "$className"}"""

    private fun initializeWith(vararg instances: String): MediationResult {
        backend.putApp(
            appKey,
            """{"init": {"initId": "mediation", "sdkKey": "k", "deviceId": "d", "deviceCountry": "AR",
                "deviceLanguage": "es", "stats": {"enabledEvents": [], "samplingRate": 1.0},
                "instances": [${instances.joinToString()}]}}"""
        )
        return initialize()
    }

    private fun initialize(): MediationResult {
        val results = SdkTestSupport.initialize(activity, appKey)
        assertTrue(results.init is InitResult.Success)
        // Compared with true, so a null (the callback never ran) also fails.
        assertEquals(true, results.mediationOnMain)
        // Not null here, since SdkTestSupport.initialize waits for mediation after a Success.
        return results.mediation!!
    }

    /**
     * Throws ClassCastException if the result is not a Failure, and NullPointerException if its
     * error has no message.
     */
    private fun failureOf(result: NetworkInitResult) = (result as NetworkInitResult.Failure).error.message!!

    @Test
    fun demoAppGivesASuccessAndAFailureInResponseOrder() {
        // Serves the bundled demo-app.json under this test's key, replacing anything an earlier
        // test put there.
        val demo = javaClass.classLoader!!.getResource("stubs/apps/demo-app.json")!!.readText()
        backend.putApp(appKey, demo)

        val networks = initialize().networks

        assertEquals(listOf("alpha-interstitial", "beta-interstitial"), networks.map { it.name })
        assertTrue(networks[0] is NetworkInitResult.Success)
        assertTrue(failureOf(networks[1]).contains("appSignature"))
    }

    @Test
    fun missingAdapterClassIsAFailureAndTheOtherNetworksStillInitialize() {
        val networks = initializeWith(
            instance("ghost", "ghost-unit", "com.example.NoSuchAdapter", "x"),
            instance("not-an-adapter", "object-unit", "java.lang.Object", "x"),
            instance("alpha", "alpha-unit", alpha, "app-1"),
        ).networks

        // Indices follow the instances as passed: the missing class, then Object, then alpha.
        assertTrue(failureOf(networks[0]).contains("com.example.NoSuchAdapter"))
        // java.lang.Object loads but is not a MediationNetworkWrapper, a failure distinct from a
        // class that cannot be found.
        assertTrue(failureOf(networks[1]).contains("not a MediationNetworkWrapper"))
        assertTrue(networks[2] is NetworkInitResult.Success)
    }

    @Test
    fun networkThatRefusesItsKeysFailsWhileAnotherInstanceOfItSucceeds() {
        val networks = initializeWith(
            instance("alpha", "alpha-blank", alpha, " "),
            instance("alpha", "alpha-good", alpha, "app-2"),
        ).networks

        assertEquals(listOf("alpha-blank", "alpha-good"), networks.map { it.name })
        // The appId of a single space is refused, and the failure message names appId.
        assertTrue(failureOf(networks[0]).contains("appId"))
        assertTrue(networks[1] is NetworkInitResult.Success)
    }
}
