package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import java.util.concurrent.ConcurrentHashMap

internal interface MediationNetworkWrapperProvider {
    suspend fun get(networkKey: String): Either<Throwable, MediationNetworkWrapper>
}

/**
 * Makes a network's wrapper from the adapter class that the configured instances name for it, once per key.
 */
internal class ClassNameMediationNetworkWrapperProvider : MediationNetworkWrapperProvider {

    private val wrappers = ConcurrentHashMap<String, MediationNetworkWrapper>()

    override suspend fun get(networkKey: String): Either<Throwable, MediationNetworkWrapper> {
        wrappers[networkKey]?.let { return success(it) }
        val className = SdkConfiguration.instances.firstOrNull { it.networkKey == networkKey }?.adapterClassName
            ?: return error(IllegalStateException("No instance configured for network $networkKey"))
        // Every failure is an error: callers initialise networks side by side, and one throw
        // would cancel all of them.
        val adapter = try {
            Class.forName(className).getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            return error(IllegalStateException("Cannot create adapter $className of network $networkKey: $e", e))
        } catch (e: LinkageError) {
            return error(IllegalStateException("Cannot load adapter $className of network $networkKey: $e", e))
        }
        val wrapper = adapter as? MediationNetworkWrapper
            ?: return error(IllegalStateException("$className of network $networkKey is not a MediationNetworkWrapper"))
        return success(wrappers.putIfAbsent(networkKey, wrapper) ?: wrapper)
    }
}
