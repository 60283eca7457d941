/*
 * Checks that ToggleableActivityProvider returns the activity it was built with unless
 * context_use_top_activities or context_disable_default_provider is set. With either toggle it
 * returns the last resumed activity tracked by TopActivitiesLifecycleCallbacks. The @After reset
 * keeps the process-wide toggles from leaking into other tests.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import com.drabenex.xmediator.core.utils.XMediatorToggles
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToggleableActivityProviderTest {
    private val initActivity = Robolectric.buildActivity(Activity::class.java).setup()

    // As DefaultInitializer builds it; a second activity is then resumed on top.
    private fun providerWithTopActivity(): Pair<ToggleableActivityProvider, Activity> {
        // Registered before the second activity is built, so that activity's resume makes it the
        // top activity.
        TopActivitiesLifecycleCallbacks.registerWith(initActivity.get())
        val provider = ToggleableActivityProvider(DefaultActivityProvider(initActivity.get()), TopActivityProvider())
        return provider to Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun clearToggles() = XMediatorToggles.setToggles(emptySet())

    @Test
    fun givesTheInitActivityWithoutToggles() {
        val (provider, top) = providerWithTopActivity()
        assertSame(top, TopActivitiesLifecycleCallbacks.topActivity)
        assertSame(initActivity.get(), provider.provide())
    }

    @Test
    fun givesTheLastResumedActivityWithEitherToggle() {
        val (provider, top) = providerWithTopActivity()
        for (toggle in listOf("context_use_top_activities", "context_disable_default_provider")) {
            XMediatorToggles.setToggles(setOf(toggle))
            assertSame(top, provider.provide())
        }
        // Pausing and resuming the first activity makes it the last resumed, so the toggled
        // provider switches back to it.
        initActivity.pause().resume()
        assertSame(initActivity.get(), provider.provide())
    }
}
