/*
 * Calls the backend's init endpoint and turns the answer into an InitializationResponse or an
 * error. fetch posts the Gson-serialised request through postJson and parses the body with a Gson
 * copy that can also read AdCacheType. It then checks the fields Gson may have left null and wraps
 * every exception as an Either error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.google.gson.Gson
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParseException
import com.drabenex.xmediator.core.utils.XMediatorToggles

internal interface InitializationRepository {
    suspend fun fetch(request: InitializationRequest): Either<Throwable, InitializationResponse>
}

internal class InitializationRepositoryDefault(private val baseUrl: String, gson: Gson) : InitializationRepository {

    // An ad cache type arrives as {"adType": "INTERSTITIAL"} or, for banners, {"size": "Phone"}.
    private val gson: Gson = gson.newBuilder()
        .registerTypeAdapter(AdCacheType::class.java, JsonDeserializer { json, _, _ ->
            val value = json.asJsonObject
            // "size" is checked first, so an object with both keys becomes a banner type. An
            // unknown size or ad type name makes valueOf throw.
            when {
                value.has("size") -> AdCacheType.BannerAdFormat(Banner.Size.valueOf(value["size"].asString))
                value.has("adType") -> AdCacheType.FullScreen(AdType.valueOf(value["adType"].asString))
                else -> throw JsonParseException("Unknown ad cache type: $json")
            }
        })
        .create()

    override suspend fun fetch(request: InitializationRequest): Either<Throwable, InitializationResponse> =
        try {
            val body = postJson("$baseUrl/init", gson.toJson(request))
            // Gson returns null for an empty body, which becomes the "Empty initialization
            // response" error.
            val response = gson.fromJson(body, InitializationResponse::class.java)
                ?: throw JsonParseException("Empty initialization response")
            checkRequiredFields(response)
            success(response)
        } catch (exception: Exception) {
            error(exception)
        }

    // Gson leaves a missing field null whatever its Kotlin type says.
    @Suppress("SENSELESS_COMPARISON")
    private fun checkRequiredFields(response: InitializationResponse) {
        val missing = listOfNotNull(
            "initId".takeIf { response.initId == null },
            "sdkKey".takeIf { response.sdkKey == null },
            "deviceId".takeIf { response.deviceId == null },
            "deviceCountry".takeIf { response.deviceCountry == null },
            "deviceLanguage".takeIf { response.deviceLanguage == null },
            "stats".takeIf { response.stats == null },
            "instances".takeIf { response.instances == null },
        )
        // For example, a body without sdkKey and stats fails with "Initialization response lacks
        // [sdkKey, stats]", which fetch returns as an error.
        if (missing.isNotEmpty()) throw JsonParseException("Initialization response lacks $missing")
    }
}

internal class RemoteConfigRepository {
    fun update(remoteConfig: RemoteConfig?) {
        // A null remote config leaves the current toggles untouched. Otherwise the new set goes to
        // setToggles, which the initializer test shows replacing the earlier remote set.
        remoteConfig?.let { XMediatorToggles.setToggles(it.toggles) }
    }
}
