package com.drabenex.android.xmediator.device_properties

import com.drabenex.android.xmediator.device_properties.domain.PropertyKey
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.SignalDefault
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Process-wide registry of device signals: values published with [set] and the readers of each
 * signal source, merged by [collect].
 */
internal object DeviceProperties {
    private val values = ConcurrentHashMap<String, Any>()
    private val readers = ConcurrentHashMap<KClass<*>, (SignalDefault) -> Map<String, Any?>>()

    /** The values published with [set], by key name. */
    val published: Map<String, Any> get() = values.toMap()

    fun set(vararg properties: Pair<PropertyKey, Any>) {
        properties.forEach { (key, value) -> values[key.value] = value }
    }

    fun register(source: KClass<*>, read: (SignalDefault) -> Map<String, Any?>) {
        readers[source] = read
    }

    // A source that fails to read is left out, so the others still reach the requests.
    fun collect(sources: List<KClass<*>>, default: SignalDefault): Map<String, Any?> =
        sources.fold(emptyMap()) { merged, source ->
            val read = readers[source] ?: return@fold merged
            merged + runCatching { read(default) }.getOrElse { error ->
                XMediatorLogger.warning(Category.Default) { "Signals of ${source.simpleName} not read: $error" }
                emptyMap()
            }
        }
}
