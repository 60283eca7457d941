/*
 * Gson-mapped waterfall adapter entry from a server payload, turned into the domain
 * AdapterConfiguration by toAdapterConfiguration.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

data class WaterfallAdapterConfigurationDTO(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("classname") val classname: String,
    @SerializedName("params") val params: Map<String, Any?>,
    @SerializedName("ecpm") val ecpm: Float,
    @SerializedName("timeout") val timeout: Long,
    @SerializedName("confidence") val confidence: Int,
    @SerializedName("notify_params") val notifyParams: Map<String, Any?>? = null,
    @SerializedName("mode") val mode: String? = null,
    @SerializedName("viewability_config") val viewabilityConfig: ViewabilityConfigDto? = null,
    @SerializedName("priority") val priority: Int,
) {

    fun toAdapterConfiguration(): AdapterConfiguration {
        // A missing or blank mode falls back to MEDIATION. Any other value must equal some
        // AdapterMode value, or error() throws IllegalStateException naming it, so one unknown
        // mode fails the whole conversion.
        val mode = if (this.mode.isNullOrBlank()) {
            AdapterMode.MEDIATION
        } else AdapterMode.values().find { it.value == this.mode } ?: error("Unknown Mode: ${this.mode}")

        // Fields pass through unchanged except two. Timeout is converted with the ms extension,
        // and viewabilityConfig is mapped to its domain form only when present.
        return AdapterConfiguration(
            id = id,
            name = name,
            classname = classname,
            params = params,
            ecpm = ecpm,
            timeout = timeout.ms,
            confidence = confidence,
            notifyParams = notifyParams,
            mode = mode,
            viewabilityConfig = viewabilityConfig?.toDomain(),
            priority = priority,
        )
    }
}
