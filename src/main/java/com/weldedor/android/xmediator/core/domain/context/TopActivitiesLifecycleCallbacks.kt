package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the last resumed activity of the application that initialized the SDK.
 */
internal object TopActivitiesLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    @Volatile
    private var top: WeakReference<Activity>? = null

    @Volatile
    var application: Application? = null
        private set

    val topActivity: Activity? get() = top?.get()

    /**
     * Safe on every initialize: the callbacks are registered once per Application. The given
     * activity is the top one until another is resumed.
     */
    @Synchronized
    fun registerWith(activity: Activity) {
        val app = activity.application
        if (application !== app) {
            application?.unregisterActivityLifecycleCallbacks(this)
            app.registerActivityLifecycleCallbacks(this)
            application = app
        }
        top = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        top = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (topActivity === activity) top = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
