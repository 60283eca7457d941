/*
 * Checks the JSON body of the init request the SDK sends, as the backend records it in
 * initRequests. The body must carry device signals, the advertising id, xifa and user properties.
 * A child-directed consent must empty ifa. Before each test, setUp serves signals-app with no
 * instances. initRequest then initializes with the given consent and properties and parses the
 * last recorded request.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.di.dataStore
import com.drabenex.xmediator.testsupport.SdkTestSupport
import com.drabenex.xmediator.testsupport.SdkTestSupport.backend
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceSignalsInitTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        SdkTestSupport.resetSdk()
        // initId "signals" is the value the Success result is compared with in initRequest.
        backend.putApp(
            "signals-app",
            """{"preinit": {"toggles": []}, "init": {"initId": "signals", "sdkKey": "k", "deviceId": "d",
                "deviceCountry": "AR", "deviceLanguage": "es", "stats": {"enabledEvents": [], "samplingRate": 1.0},
                "instances": []}}"""
        )
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun initRequest(consent: ConsentInformation, userProperties: UserProperties? = null): JSONObject {
        val settings = InitSettings(consentInformation = consent, userProperties = userProperties)
        assertEquals(InitResult.Success("signals"), SdkTestSupport.initialize(activity, "signals-app", settings).init)
        // last() picks this test's request, since earlier inits in the same JVM are recorded too.
        return JSONObject(backend.initRequests.last())
    }

    @Test
    fun initRequestHoldsDeviceSignalsPublishedIfaAndUserProperties() {
        val request = initRequest(ConsentInformation(childDirected = false), UserProperties("user-7", mapOf("level" to "3")))

        val device = request.getJSONObject("device")
        // ifa must equal what the advertising-id client returns for the same activity.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), device.getString("ifa"))
        assertTrue(device.getString("xifa").isNotEmpty())
        assertTrue(device.getInt("height") > 0 && device.getInt("width") > 0 && device.getInt("density") > 0)
        assertEquals("phone", device.getString("deviceType"))
        assertEquals("android", device.getString("os"))
        assertEquals("35", device.getString("osv"))
        assertTrue(device.getString("language").isNotEmpty())
        assertEquals("user-7", request.getJSONObject("userProperties").getString("userId"))
        assertEquals("3", request.getJSONObject("userProperties").getJSONObject("customProperties").getString("level"))
    }

    @Test
    fun childDirectedConsentClearsIfaAndOutlivesItsRepository() {
        val consent = ConsentInformation(hasUserConsent = true, childDirected = true)
        val request = initRequest(consent)

        // Child-directed consent sends an empty ifa even though hasUserConsent is true.
        assertEquals("", request.getJSONObject("device").getString("ifa"))
        assertEquals(true, request.getJSONObject("consent").getBoolean("childDirected"))
        // A fresh repository, migrated from the app's DataStore, must read back the same consent,
        // so it was persisted and not only held in memory.
        val reopened = ConsentRepositoryDefault()
        runBlocking { reopened.migrate(activity.application.dataStore) }
        assertEquals(consent, runBlocking { reopened.fetchConsent() }.consent)
    }
}
