package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.lang.ref.WeakReference

internal interface ActivityProvider {
    fun provide(): Activity?
}

/**
 * The activity given to initialize, held weakly so that the SDK does not keep it alive.
 */
internal class DefaultActivityProvider(activity: Activity) : ActivityProvider {
    private val activity = WeakReference(activity)

    override fun provide(): Activity? = activity.get()
}

internal class TopActivityProvider : ActivityProvider {
    override fun provide(): Activity? = TopActivitiesLifecycleCallbacks.topActivity
}

/**
 * The toggles are read on every call, so a remote toggle change applies at once.
 */
internal class ToggleableActivityProvider(
    private val default: ActivityProvider,
    private val top: ActivityProvider
) : ActivityProvider {
    override fun provide(): Activity? =
        if (XMediatorToggles.useTopActivities || XMediatorToggles.contextDisableDefaultProvider) {
            top.provide()
        } else {
            default.provide()
        }
}
