/*
 * Logs every activity lifecycle event at debug level on the Application captured by
 * TopActivitiesLifecycleCallbacks. A process-wide record of the Application currently subscribed
 * to is checked under a lock. It stops repeated calls from registering twice, and moves the
 * subscription when the Application changes.
 */
package com.drabenex.xmediator.core.utils.logging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.weldedor.android.xmediator.core.domain.context.TopActivitiesLifecycleCallbacks

/**
 * Logs the app's activity lifecycle events. The Application is the one that initialize
 * registered the top-activity callbacks on.
 */
internal class AppLifecycleLogger {
    fun subscribeToLifecycleEvents() {
        // Does nothing until an Application has been captured.
        val application = TopActivitiesLifecycleCallbacks.application ?: return
        // A new logger is made on every initialize: the subscription is kept per process.
        synchronized(LifecycleLogging) {
            if (LifecycleLogging.subscribedTo === application) return
            // Switching to another Application first unregisters from the previous one, so only
            // the newest Application stays subscribed.
            LifecycleLogging.subscribedTo?.unregisterActivityLifecycleCallbacks(LifecycleLogging)
            LifecycleLogging.subscribedTo = application
        }
        application.registerActivityLifecycleCallbacks(LifecycleLogging)
    }

    /**
     * There is one object for the process, so unregistering removes exactly the instance that was
     * registered.
     */
    private object LifecycleLogging : Application.ActivityLifecycleCallbacks {
        private val category = Category("APP-LIFECYCLE")
        var subscribedTo: Application? = null

        private fun log(event: String, activity: Activity) =
            XMediatorLogger.debug(category) { "$event ${activity.javaClass.simpleName}" }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log("Created", activity)
        override fun onActivityStarted(activity: Activity) = log("Started", activity)
        override fun onActivityResumed(activity: Activity) = log("Resumed", activity)
        override fun onActivityPaused(activity: Activity) = log("Paused", activity)
        override fun onActivityStopped(activity: Activity) = log("Stopped", activity)
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log("SaveInstanceState", activity)
        override fun onActivityDestroyed(activity: Activity) = log("Destroyed", activity)
    }
}
