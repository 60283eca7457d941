/*
 * Collects device properties from hardware, software, connection, memory, carrier, ads and web
 * view sources into one DeviceSignals value. Properties that are not set get a fallback for each
 * field: 0 for pixel sizes and density, -1 for memory figures, an empty string or "0" for text,
 * and null for web view fields. The pixel sizes and density give a screen diagonal that decides
 * the device type. The finished value goes through the child-directed processor, and whatever that
 * processor returns is the result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.domain.DeviceProperty
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Collects device signals from various sources, including hardware, software, network, and web view.
 */
internal class DeviceInfoCollector(
    private val xifaProvider: XifaProvider,
    private val childDirectedClearProcessor: SignalsProcessor,
) : DeviceInfoProvider {
    override suspend fun collectDeviceInfo(): DeviceSignals {
        val signals = DeviceProperties.collect(
            sources = listOf(
                HardwareSignals::class,
                SoftwareSignals::class,
                ConnectionSignals::class,
                MemorySignals::class,
                CarrierSignals::class,
                AdsSignals::class,
                WebViewInfoProvider::class,
            ),
            default = SignalDefault.UNSET,
        )

        val height = signals.getValueOr(DeviceProperty.HARDWARE_PIXELS_HEIGHT, 0)
        val width = signals.getValueOr(DeviceProperty.HARDWARE_PIXELS_WIDTH, 0)
        val ppi = signals.getValueOr(DeviceProperty.HARDWARE_DENSITY_DPI, 0)

        // Screen diagonal in inches
        val inches =
            sqrt(((height / ppi.toDouble()).pow(2)) + (width / ppi.toDouble()).pow(2))

        // Example: 1080 x 2400 pixels at 440 dpi gives sides of about 2.45 and 5.45 inches and a
        // diagonal near 5.98, so phone. 1600 x 2560 at 240 dpi gives about 12.6, so tablet. With
        // density 0, a nonzero side gives an infinite diagonal and so tablet. If all three are 0
        // the result is NaN, which fails the comparison and gives phone.
        val deviceType = if (inches >= 7.0) "tablet" else "phone"
        val orientation: String = signals.getValueOr(DeviceProperty.HARDWARE_ORIENTATION, "portrait")

        // The os field is always "android", whatever was collected.
        return DeviceSignals(
            height = height,
            width = width,
            density = ppi,
            // Memory
            memoryTotal = signals.getValueOr(DeviceProperty.MEMORY_TOTAL, -1),
            memoryFree = signals.getValueOr(DeviceProperty.MEMORY_FREE, -1),
            memoryThreshold = signals.getValueOr(DeviceProperty.MEMORY_THRESHOLD, -1),
            // Software
            country = signals.getValueOr(key = DeviceProperty.SOFTWARE_COUNTRY, default = ""),
            carrier = signals.getValueOr(key = DeviceProperty.CARRIER, default = ""),
            ua = signals.getValueOr(key = DeviceProperty.SOFTWARE_USER_AGENT, default = ""),
            // Hardware
            deviceType = deviceType,
            orientation = orientation,
            make = signals.getValueOr(key = DeviceProperty.HARDWARE_BRAND, default = ""),
            model = signals.getValueOr(key = DeviceProperty.HARDWARE_MODEL, default = ""),
            os = "android",
            osv = signals.getValueOr(key = DeviceProperty.SOFTWARE_OS_VERSION, default = "0"),
            osvr = signals.getValueOr(key = DeviceProperty.SOFTWARE_OS_VERSION_RELEASE, default = "0"),
            hwv = signals.getValueOr(key = DeviceProperty.HARDWARE_HWD, default = ""),
            ifa = signals.getValueOr(key = DeviceProperty.ADS_IFA, default = ""),
            xifa = xifaProvider.fetchXifa(),
            connectionType = signals.getValueOr(key = DeviceProperty.CONNECTION_TYPE, default = ""),
            language = signals.getValueOr(key = DeviceProperty.SOFTWARE_LANGUAGE, default = ""),
            // WebView
            webViewPackageName = signals.getValueOr(key = DeviceProperty.WEB_VIEW_PACKAGE_NAME, default = null),
            webViewPackageVersion = signals.getValueOr(key = DeviceProperty.WEB_VIEW_PACKAGE_VERSION, default = null),
        ).let { devicesInfo ->
            childDirectedClearProcessor.filterSignals(devicesInfo)
        }
    }
}
