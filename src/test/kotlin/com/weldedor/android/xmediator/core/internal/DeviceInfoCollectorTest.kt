/*
 * Checks how DeviceInfoCollector classifies a device from pixel size and density. deviceType
 * registers the signal sources, then registers HardwareSignals with the given height, width and
 * dpi before collecting. The cases sit on either side of a seven-inch diagonal, plus an all-zero
 * reading.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.domain.DeviceProperty
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceInfoCollectorTest {
    private val xifa = object : XifaProvider {
        override suspend fun fetchXifa() = "xifa"
    }

    private fun deviceType(height: Int, width: Int, dpi: Int): String {
        registerSignalSources(RuntimeEnvironment.getApplication())
        DeviceProperties.register(HardwareSignals::class) {
            mapOf(
                keyOf(DeviceProperty.HARDWARE_PIXELS_HEIGHT) to height,
                keyOf(DeviceProperty.HARDWARE_PIXELS_WIDTH) to width,
                keyOf(DeviceProperty.HARDWARE_DENSITY_DPI) to dpi,
            )
        }
        val collector = DeviceInfoCollector(xifa, ChildDirectedFilter(ConsentRepositoryDefault()))
        return runBlocking { collector.collectDeviceInfo() }.deviceType
    }

    @Test
    fun aDiagonalOfSevenInchesOrMoreIsATablet() {
        // The diagonal is sqrt(height² + width²) / dpi: sqrt(1920² + 1080²) ≈ 2203 px, and 2203 /
        // 320 ≈ 6.9.
        assertEquals("phone", deviceType(height = 1920, width = 1080, dpi = 320)) // 6.9"
        assertEquals("tablet", deviceType(height = 1920, width = 1200, dpi = 320)) // 7.1"
        // 1120 / 160 is exactly 7.0 with height 0, so a diagonal of exactly seven counts as a
        // tablet.
        assertEquals("tablet", deviceType(height = 0, width = 1120, dpi = 160)) // 7.0"
        // All zeros must not divide into a tablet; the result is phone.
        assertEquals("phone", deviceType(height = 0, width = 0, dpi = 0)) // unread size
    }
}
