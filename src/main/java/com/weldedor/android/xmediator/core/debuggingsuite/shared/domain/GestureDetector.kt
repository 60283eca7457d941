/*
 * Detects shakes from the accelerometer and logs each one under the debugging-suite category.
 * start registers the detector as a sensor listener at most once: later calls return while a
 * manager is held. A call whose activity is gone, or whose device has no accelerometer, leaves
 * nothing registered, so a later call can try again. Each sensor event is turned into acceleration
 * in g. It counts as a shake when it passes the threshold and the last shake was more than the
 * interval ago.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import java.lang.ref.WeakReference
import kotlin.math.sqrt

internal interface GestureDetector {
    fun start(activity: WeakReference<Activity>)
}

/**
 * Logs a shake of the device. The suite screen that a shake would open is not part of this SDK.
 */
internal class ShakeGestureDetector : GestureDetector, SensorEventListener {
    @Volatile
    private var sensorManager: SensorManager? = null
    /**
     * Only onSensorChanged reads and writes this. It starts at 0, so the first strong peak counts.
     */
    private var lastShakeAt = 0L

    @Synchronized
    override fun start(activity: WeakReference<Activity>) {
        if (sensorManager != null) return
        val manager = activity.get()?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        val accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerometer == null) {
            XMediatorLogger.debug(Category.debuggingSuite) { "No accelerometer: shake detection off" }
            return
        }
        manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
        sensorManager = manager
        XMediatorLogger.debug(Category.debuggingSuite) { "Shake detection started" }
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        // Total acceleration over Earth gravity: a device at rest reading (0, 0, 9.81) gives about
        // 1.0, so passing 2.7 needs a sharp movement.
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = SystemClock.elapsedRealtime()
        // One shake moves the device several times: later peaks within the interval are the same shake.
        if (gForce > SHAKE_THRESHOLD_G && now - lastShakeAt > SHAKE_INTERVAL_MS) {
            lastShakeAt = now
            XMediatorLogger.info(Category.debuggingSuite) { "Shake detected" }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private companion object {
        const val SHAKE_THRESHOLD_G = 2.7f
        const val SHAKE_INTERVAL_MS = 500L
    }
}
