package com.weldedor.android.xmediator.core.internal

import android.content.Context
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Finds which of the adapter modules the SDK knows are in the app. Each module brings its own R
 * class; the version is the one its jar manifest declares, if any.
 */
internal class AdapterVersionsProvider {
    @Volatile
    var versions: Map<String, String> = emptyMap()
        private set

    fun load(context: Context) {
        versions = KNOWN_ADAPTERS.mapNotNull { (network, className) ->
            runCatching { Class.forName(className, false, context.classLoader) }.getOrNull()
                ?.let { network to (it.`package`?.implementationVersion ?: UNKNOWN_VERSION) }
        }.toMap()
        XMediatorLogger.debug(Category.initialization) { "Adapters present: $versions" }
    }

    private companion object {
        const val UNKNOWN_VERSION = "unknown"
        val KNOWN_ADAPTERS = listOf("startio", "adview", "vungle")
            .map { it to "com.drabenex.xmediator.mediation.$it.R" }
    }
}
