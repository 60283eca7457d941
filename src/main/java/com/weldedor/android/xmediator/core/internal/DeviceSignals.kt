/*
 * Declares the device-signal contracts and the DeviceSignals record they pass around. keyOf maps a
 * DeviceProperty to its string key through PropertyKey.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import com.drabenex.android.xmediator.device_properties.domain.DeviceProperty
import com.drabenex.android.xmediator.device_properties.domain.PropertyKey

internal fun keyOf(key: DeviceProperty): String = PropertyKey.of(key).value

/**
 * UNSET is the only value, passed as the level to collectWebViewInfo.
 */
internal enum class SignalDefault { UNSET }

internal interface InfoProvider {
    fun collectWebViewInfo(infoLevel: SignalDefault): Map<String, Any>
    fun setApplication(application: Application)
    fun close()
}

internal interface DeviceInfoProvider {
    suspend fun collectDeviceInfo(): DeviceSignals
}

/**
 * The result is again a full DeviceSignals, so filtering can change values but cannot drop fields.
 */
internal interface SignalsProcessor {
    suspend fun filterSignals(signals: DeviceSignals): DeviceSignals
}

/**
 * Only the two WebView package fields are nullable; every other signal must be given a value.
 */
internal data class DeviceSignals(
    val height: Int,
    val width: Int,
    val density: Int,
    val memoryTotal: Long,
    val memoryFree: Long,
    val memoryThreshold: Long,
    val country: String,
    val carrier: String,
    val ua: String,
    val deviceType: String,
    val orientation: String,
    val make: String,
    val model: String,
    val os: String,
    val osv: String,
    val osvr: String,
    val hwv: String,
    val ifa: String,
    val xifa: String,
    val connectionType: String,
    val language: String,
    val webViewPackageName: String?,
    val webViewPackageVersion: String?,
)
