/*
 * Drives the SDK from tests the way an app would. A lazily started StandInBackend supplies
 * DependencyContainer.backendBaseUrl, and resetSdk clears the process-wide state an initialization
 * leaves. initialize records both callbacks and whether each ran on the main looper. resetSdk and
 * initialize both touch backend first, so the URL is set before SDK code can read it. initialize
 * then blocks, pumping the Robolectric main looper through idleUntil until the needed results
 * arrive.
 */
package com.drabenex.xmediator.testsupport

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.di.DependencyContainer
import com.drabenex.xmediator.core.domain.initialization.DefaultInitializer
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.standin.StandInBackend
import com.weldedor.android.xmediator.core.internal.SdkConfiguration
import org.robolectric.Shadows.shadowOf

/**
 * Plays the app: one stand-in backend per JVM, the SDK's backend setting pointed at it.
 */
internal object SdkTestSupport {
    /**
     * The URL is written inside also, so it is set before the first reader of backend gets the
     * instance.
     */
    val backend: StandInBackend by lazy {
        StandInBackend().also { DependencyContainer.backendBaseUrl = it.start() }
    }

    /** Forgets the state one initialization leaves in the process. */
    fun resetSdk() {
        // Read only to force the lazy start; the value is discarded.
        backend
        SdkConfiguration.sdkKey = null
        DependencyContainer.isInitializing.set(false)
        XMediatorToggles.setToggles(emptySet())
        XMediatorToggles.setInternalToggles(emptySet())
    }

    /**
     * The fields are volatile because the callbacks may write them on a thread other than the one
     * polling them in idleUntil.
     */
    class Results {
        @Volatile var init: InitResult? = null
        @Volatile var mediation: MediationResult? = null
        @Volatile var initOnMain: Boolean? = null
        @Volatile var mediationOnMain: Boolean? = null
    }

    fun initialize(
        activity: Activity,
        appKey: String,
        settings: InitSettings = InitSettings(),
        initializer: DefaultInitializer = DefaultInitializer(),
    ): Results {
        backend
        val results = Results()
        initializer.initialize(activity, appKey, settings, { result ->
            results.initOnMain = Looper.myLooper() == Looper.getMainLooper()
            results.init = result
        }, { result ->
            results.mediationOnMain = Looper.myLooper() == Looper.getMainLooper()
            results.mediation = result
        })
        // The mediation result is awaited only after a Success. For example, an Error init returns
        // as soon as init is set, with mediation still null.
        idleUntil { results.init != null && (results.init !is InitResult.Success || results.mediation != null) }
        return results
    }

    /** Runs the main looper until [done] holds, 20 s at most. */
    fun idleUntil(timeoutMillis: Long = 20_000, done: () -> Boolean): Boolean {
        // Idles, checks, then sleeps 20 ms so background work can post. One last idle and check
        // after the deadline still counts a result that lands at the end.
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }
}
