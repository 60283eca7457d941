/*
 * Runs a chosen class's static main on a Robolectric Android device as a JUnit test, with
 * android.util.Log output sent to stdout and the main looper drained afterwards.
 */
package com.drabenex.xmediator.example

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Runs the class named by -Dexample (its static main, with -Dexample.args) on a Robolectric device.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleRunner {
    @Test
    fun runExample() {
        ShadowLog.stream = System.out
        val name = System.getProperty("example")
        require(!name.isNullOrBlank()) { "pass -Dexample=<fully qualified class with a static main>" }
        // The arguments are split on single spaces and empty pieces are dropped, so "key  p1"
        // becomes ["key", "p1"] and a missing property gives no arguments.
        Class.forName(name).getMethod("main", Array<String>::class.java)
            .invoke(null, (System.getProperty("example.args") ?: "").split(' ').filter { it.isNotEmpty() }.toTypedArray())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
