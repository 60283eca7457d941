/*
 * Fetches pre-initialization toggles and applies them. DefaultPreInitSettingsLoader.load builds a
 * PreInitRequest from app, device and user data, then posts it as JSON to /preinit under the base
 * URL. The reply is parsed into PreInitSettings, whose toggles go to XMediatorToggles. Any
 * failure, from the network to parsing, comes back as Either.Error and is only logged, which
 * leaves the toggles as they were.
 */
package com.drabenex.xmediator.core.domain.initialization.settings

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.DeviceInfoProvider
import com.weldedor.android.xmediator.core.internal.DeviceSignals
import com.weldedor.android.xmediator.core.internal.UserPropertiesService
import com.weldedor.android.xmediator.core.internal.postJson

internal data class PreInitRequest(
    val test: Boolean,
    val verbose: Boolean,
    val app: AppDetails,
    val device: DeviceSignals,
    val userProperties: UserProperties?,
)

internal data class PreInitSettings(val toggles: Set<String>)

internal class PreInitRequestBuilder(
    private val test: Boolean,
    private val verbose: Boolean,
    private val appInfo: AppDetails,
    private val deviceInfo: DeviceInfoProvider,
    private val userProperties: UserPropertiesService,
) {
    /**
     * Device info and user properties are read on each build; test, verbose and appInfo stay fixed
     * per builder.
     */
    suspend fun build() = PreInitRequest(test, verbose, appInfo, deviceInfo.collectDeviceInfo(), userProperties.current())
}

internal class PreInitSettingsService(private val baseUrl: String, private val gson: Gson) {
    suspend fun fetch(request: PreInitRequest): Either<Throwable, PreInitSettings> =
        try {
            val body = postJson("$baseUrl/preinit", gson.toJson(request))
            val settings = gson.fromJson(body, PreInitSettings::class.java)
            // Gson fills fields without calling the constructor, so a reply of {} yields toggles
            // == null despite the non-null type, and a body of null yields settings == null. Both
            // are turned into a parse error.
            @Suppress("SENSELESS_COMPARISON")
            if (settings?.toggles == null) throw JsonParseException("Pre-init settings lack toggles")
            success(settings)
        } catch (exception: Exception) {
            // Any Exception thrown above, including that parse error, becomes Either.Error instead
            // of propagating.
            error(exception)
        }
}

internal class AdProviderConfigurator {
    fun configure(settings: PreInitSettings) {
        XMediatorToggles.setInternalToggles(settings.toggles)
    }
}

internal class DefaultPreInitSettingsLoader(
    private val requestBuilder: PreInitRequestBuilder,
    private val service: PreInitSettingsService,
    private val configurator: AdProviderConfigurator,
) {
    suspend fun load() {
        when (val result = service.fetch(requestBuilder.build())) {
            is Either.Success -> configurator.configure(result.value)
            is Either.Error -> XMediatorLogger.warning(Category.initialization) {
                "Pre-init settings request failed: ${result.error}"
            }
        }
    }
}
