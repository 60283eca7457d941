/*
 * Drives a full SDK initialization inside the Robolectric run. It starts StandInBackend, points
 * the container at it and initializes with user consent given. It then pumps the main looper until
 * both results arrive, an Error arrives, or 30 seconds pass. Afterwards it prints the last init
 * request the backend received, tears the activity down and closes the backend.
 */
package com.drabenex.xmediator.example

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.di.DependencyContainer
import com.drabenex.xmediator.core.domain.initialization.DefaultInitializer
import com.drabenex.xmediator.standin.StandInBackend
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the app: initializes the SDK against the stand-in backend.
 * Arguments: the app key, then the placement ids.
 */
object InitializeExample {
    @JvmStatic
    fun main(args: Array<String>) {
        // For example, the arguments key p1 p2 give the app key "key" and the placements [p1, p2];
        // no arguments give "demo-app" and no placements.
        val appKey = args.firstOrNull() ?: "demo-app"
        val backend = StandInBackend()
        // This is set before initialize so that services which copy backendBaseUrl when first
        // built get this address.
        DependencyContainer.backendBaseUrl = backend.start()
        println("Stand-in backend at ${backend.baseUrl}")

        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        var initResult: InitResult? = null
        var mediationResult: MediationResult? = null
        DefaultInitializer().initialize(
            activity,
            appKey,
            InitSettings(consentInformation = ConsentInformation(hasUserConsent = true), placementIds = args.drop(1)),
            { initResult = it; println("Init result: $it") },
            { mediationResult = it; println("Mediation result: $it") },
        )

        val end = System.currentTimeMillis() + 30_000
        // An Error result ends the wait at once; only a Success keeps waiting, until the mediation
        // result arrives.
        while (System.currentTimeMillis() < end &&
            (initResult == null || (initResult is InitResult.Success && mediationResult == null))
        ) {
            // This runs the callbacks posted to the main looper, and the sleep gives background
            // threads time to progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Give background fills a moment to log before the run ends.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        backend.initRequests.lastOrNull()?.let { println("Init request the backend received: $it") }
        // The app closes its activity.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        backend.close()
    }
}
