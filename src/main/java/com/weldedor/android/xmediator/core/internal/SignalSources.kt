/*
 * Supplies device signals. registerSignalSources pairs each reader class with its read function in
 * DeviceProperties. Each reader queries platform APIs and returns a map keyed through keyOf. All
 * readers build that map with the private signals helper, so a value they could not read is simply
 * left out.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.ActivityManager
import android.app.Application
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.domain.DeviceProperty
import com.drabenex.xmediator.core.utils.XMediatorToggles

/**
 * Registers the readers that DeviceInfoCollector collects from.
 */
internal fun registerSignalSources(application: Application) {
    // The WebView reader takes the application through a setter, not a constructor, so it is set
    // up before it is registered.
    val webView = WebViewInfoProvider().apply { setApplication(application) }
    // Each reader is built once here, and its bound read method is what gets registered with
    // DeviceProperties.
    DeviceProperties.register(HardwareSignals::class, HardwareSignals(application)::read)
    DeviceProperties.register(SoftwareSignals::class, SoftwareSignals(application)::read)
    DeviceProperties.register(ConnectionSignals::class, ConnectionSignals(application)::read)
    DeviceProperties.register(MemorySignals::class, MemorySignals(application)::read)
    DeviceProperties.register(CarrierSignals::class, CarrierSignals(application)::read)
    DeviceProperties.register(AdsSignals::class, AdsSignals()::read)
    DeviceProperties.register(WebViewInfoProvider::class, webView::collectWebViewInfo)
}

// Unread (null) values are left out, so the collector's defaults apply to them. Each value has the
// type that DeviceSignals declares: getValueOr casts without a check.
private fun signals(vararg values: Pair<DeviceProperty, Any?>): Map<String, Any?> =
    values.filter { it.second != null }.associate { (key, value) -> keyOf(key) to value }

internal class HardwareSignals(private val application: Application) {
    fun read(default: SignalDefault): Map<String, Any?> {
        val metrics = application.resources.displayMetrics
        // Only an explicit landscape orientation gives "landscape". Portrait, square and undefined
        // all report "portrait".
        val landscape = application.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return signals(
            DeviceProperty.HARDWARE_PIXELS_HEIGHT to metrics.heightPixels,
            DeviceProperty.HARDWARE_PIXELS_WIDTH to metrics.widthPixels,
            DeviceProperty.HARDWARE_DENSITY_DPI to metrics.densityDpi,
            DeviceProperty.HARDWARE_ORIENTATION to if (landscape) "landscape" else "portrait",
            DeviceProperty.HARDWARE_BRAND to Build.BRAND,
            DeviceProperty.HARDWARE_MODEL to Build.MODEL,
            DeviceProperty.HARDWARE_HWD to Build.HARDWARE,
        )
    }
}

internal class SoftwareSignals(private val application: Application) {
    fun read(default: SignalDefault): Map<String, Any?> {
        // Index 0 is the user's first preferred locale. For example, Spanish in Argentina gives
        // country "AR" and language "es".
        val locale = application.resources.configuration.locales[0]
        return signals(
            DeviceProperty.SOFTWARE_COUNTRY to locale.country,
            DeviceProperty.SOFTWARE_LANGUAGE to locale.language,
            DeviceProperty.SOFTWARE_USER_AGENT to System.getProperty("http.agent"),
            DeviceProperty.SOFTWARE_OS_VERSION to Build.VERSION.SDK_INT.toString(),
            DeviceProperty.SOFTWARE_OS_VERSION_RELEASE to Build.VERSION.RELEASE,
        )
    }
}

internal class ConnectionSignals(private val application: Application) {
    fun read(default: SignalDefault): Map<String, Any?> {
        val manager = application.getSystemService(ConnectivityManager::class.java)
        // A missing ConnectivityManager or no active network leaves capabilities null, which
        // reports "none".
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        val type = when {
            capabilities == null -> "none"
            // Transports are checked in this order, so a network that is both Wi-Fi and cellular
            // reports "wifi".
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
        return signals(DeviceProperty.CONNECTION_TYPE to type)
    }
}

internal class MemorySignals(private val application: Application) {
    fun read(default: SignalDefault): Map<String, Any?> {
        // Without an ActivityManager the reader returns nothing, so all three memory values fall
        // back to the collector's defaults.
        val manager = application.getSystemService(ActivityManager::class.java) ?: return emptyMap()
        // MemoryInfo is filled in place by getMemoryInfo. Its totalMem, availMem and threshold are
        // byte counts.
        val info = ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
        return signals(
            DeviceProperty.MEMORY_TOTAL to info.totalMem,
            DeviceProperty.MEMORY_FREE to info.availMem,
            DeviceProperty.MEMORY_THRESHOLD to info.threshold,
        )
    }
}

internal class CarrierSignals(private val application: Application) {
    fun read(default: SignalDefault): Map<String, Any?> {
        // With carrier info off, the telephony service is never queried and the carrier keeps its
        // default.
        if (!XMediatorToggles.carrierInfoEnabled) return emptyMap()
        val telephony = application.getSystemService(TelephonyManager::class.java)
        // A missing TelephonyManager gives a null name, which signals drops.
        return signals(DeviceProperty.CARRIER to telephony?.networkOperatorName)
    }
}

/**
 * The values published with DeviceProperties.set, such as the advertising id.
 */
internal class AdsSignals {
    /**
     * Returns the published map as it is, without the null filtering that the other readers apply.
     */
    fun read(default: SignalDefault): Map<String, Any?> = DeviceProperties.published
}
