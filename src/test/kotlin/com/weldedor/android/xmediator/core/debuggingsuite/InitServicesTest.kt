/*
 * Checks what a successful initialization leaves behind: the init result in the debugging-suite
 * repository, an emptied Room local_stats table, and a sensor listener only when the stored
 * test-device flag is true. Before initializing, initWithStats seeds one stat row through Room and
 * the flag through the DataStore, and asserts the row is there. That makes an empty table
 * afterwards the work of the init, not of an empty start. The two cases share the top-level
 * helpers below.
 */
package com.weldedor.android.xmediator.core.debuggingsuite

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.datastore.preferences.core.edit
import androidx.room.Room
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.di.DependencyContainer
import com.drabenex.xmediator.core.di.dataStore
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import com.drabenex.xmediator.testsupport.SdkTestSupport
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepositoryDefault
import com.weldedor.android.xmediator.core.internal.TestDeviceSettingsRepositoryDefault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor

/**
 * One initialization per JVM (surefire forks per class), so the test-device case has its own class.
 */
@RunWith(RobolectricTestRunner::class)
class InitServicesTest {
    @Test
    fun initLeavesResultInDebuggingSuiteAndClearsStats() {
        val activity = initWithStats(testDevice = false)
        // Cast to the default implementation to read initializationResult.
        val result = (DependencyContainer.debuggingSuiteRepository.value as DebuggingSuiteRepositoryDefault).initializationResult
        assertEquals("demo-init-0001", (result as Either.Success).value.initId)
        // The row seeded in initWithStats is gone: the count was 1 before init and is 0 after.
        assertEquals(0, onIo { statCount(XMediatorDatabase.instance!!) })
        // With the flag false, no listener is registered on the activity's SensorManager.
        assertTrue(sensors(activity).listeners.isEmpty())
    }
}

@RunWith(RobolectricTestRunner::class)
class TestDeviceShakeTest {
    @Test
    fun storedTestDeviceStartsShakeDetection() {
        val activity = initWithStats(testDevice = true)
        // With the flag stored as true, exactly one listener is registered.
        assertEquals(1, sensors(activity).listeners.size)
    }
}

private fun sensors(activity: Activity) = shadowOf(activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager)

/**
 * Raw SQL through Room's open helper; moveToFirst is needed before getInt(0) can read the single
 * COUNT row.
 */
private fun statCount(database: XMediatorDatabase): Int =
    database.openHelper.readableDatabase.query("SELECT COUNT(*) FROM local_stats").use { it.moveToFirst(); it.getInt(0) }

/**
 * Runs the suspend block on Dispatchers.IO and blocks the caller. After 10 s, withTimeout throws
 * TimeoutCancellationException and the test fails.
 */
private fun <T> onIo(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { withTimeout(10_000) { block() } }

/** Records a stat in the Room table, stores the test-device flag, then initializes. */
private fun initWithStats(testDevice: Boolean): Activity {
    SdkTestSupport.resetSdk()
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Adds an accelerometer to the shadow SensorManager so the device has one to register a
    // listener against.
    sensors(activity).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    val database = Room.databaseBuilder(activity, XMediatorDatabase::class.java, "xmediator_db").build()
    // Installed as XMediatorDatabase.instance, the same instance statCount reads after init.
    XMediatorDatabase.instance = database
    onIo {
        // Sets only the sessionId, epochHour and name columns.
        val stat = ContentValues().apply { put("sessionId", "s"); put("epochHour", 1L); put("name", "load") }
        database.openHelper.writableDatabase.insert("local_stats", SQLiteDatabase.CONFLICT_NONE, stat)
        activity.application.dataStore.edit { it[TestDeviceSettingsRepositoryDefault.TEST_DEVICE_KEY] = testDevice }
    }
    // Confirms the seed landed, so the later count of 0 shows a deletion.
    assertEquals(1, onIo { statCount(database) })
    val results = SdkTestSupport.initialize(activity, "demo-app")
    assertTrue(results.init is InitResult.Success)
    return activity
}
