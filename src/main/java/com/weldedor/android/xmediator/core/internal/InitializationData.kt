/*
 * Defines the request and response shapes of the initialization call, both read and written by
 * Gson, so field names match the JSON names. SdkConfiguration holds the values taken from the last
 * applied response. Its instance list is what PlacementAdLoader and the wrapper provider walk at
 * call time.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

internal data class AppDetails(val appKey: String, val packageName: String, val appVersion: String)

/**
 * Serialised by Gson into the init POST body, and a null consent, userProperties or abTests is
 * left out of the JSON by default.
 */
internal data class InitializationRequest(
    val appKey: String,
    val placementIds: List<String>,
    val test: Boolean,
    val verbose: Boolean,
    val app: AppDetails,
    val device: DeviceSignals,
    val sessionId: String,
    val consent: ConsentInformation?,
    val userProperties: UserProperties?,
    val abTests: List<AbTestInfo>?,
)

/**
 * Filled by Gson, which ignores Kotlin nullability: the repository checks the required fields.
 */
internal data class InitializationResponse(
    val initId: String,
    val sessionTimeout: Long?,
    val sdkKey: String,
    val deviceId: String,
    val deviceCountry: String,
    val deviceLanguage: String,
    val stats: Stats,
    val instances: List<InstanceInfo>,
    val config: List<String>?,
    val abTests: List<AbTestInfo>?,
    val remoteConfig: RemoteConfig?,
    val consentNetwork: String?,
    val adRepositoryConfig: AdRepositoryConfig?,
    val bufferConfiguration: BufferConfiguration?,
    val adEntries: List<AdEntry>?,
)

internal data class Stats(val enabledEvents: List<String>, val samplingRate: Double)

/**
 * PlacementAdLoader reads the "ecpm" entry of keys as a float, and a missing or non-numeric value
 * counts as 0. The wrapper provider loads adapterClassName by reflection.
 */
internal data class InstanceInfo(
    val networkKey: String,
    val adUnitId: String,
    val keys: Map<String, String>,
    val adapterClassName: String,
)

/**
 * The same values as an InstanceInfo without the adapter class name, as
 * MediationNetworkWrapper.initialize receives them.
 */
internal data class NetworkInitParams(val networkKey: String, val adUnitId: String, val keys: Map<String, String>)

internal data class RemoteConfig(val toggles: Set<String>)

internal data class AbTestInfo(val id: Long, val name: String, val group: String)

internal data class AdRepositoryConfig(val placements: List<Entry>, val minWaitBetween: Long) {
    data class Entry(val placement: Placement)

    data class Placement(val placementId: String, val adType: AdType)
}

internal data class BufferConfiguration(val adType: AdType)

internal data class DeviceData(val id: String, val country: String, val language: String)

/**
 * Same fields as Stats.
 */
internal data class StatsData(val enabledEvents: List<String>, val samplingRate: Double)

/**
 * What the last applied initialization response configured.
 */
internal object SdkConfiguration {
    @Volatile var sdkKey: String? = null
    @Volatile var device: DeviceData? = null
    @Volatile var stats: StatsData? = null
    /**
     * Empty until a response is applied. The wrapper provider takes the first instance of a
     * network to find its adapter class, and PlacementAdLoader tries the instances in this order.
     */
    @Volatile var instances: List<InstanceInfo> = emptyList()
    @Volatile var config: List<String>? = null
    @Volatile var defaultConfig: List<String>? = null
    @Volatile var abTests: List<AbTestInfo>? = null
    @Volatile var adEntries: List<AdEntry> = emptyList()
}
