// Stand-ins for ad network SDKs and their adapters (tests and the example only), loaded by class
// name like real adapters: initialization checks the instance keys a network needs, and an ad load
// fills or answers no-fill as the instance keys say ("fill" = "false" means no fill).
package com.drabenex.xmediator.standin.networks

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.weldedor.android.xmediator.core.internal.AdRequest
import com.weldedor.android.xmediator.core.internal.InstanceInfo
import com.weldedor.android.xmediator.core.internal.MediationNetworkWrapper
import com.weldedor.android.xmediator.core.internal.NetworkInitParams
import java.lang.ref.WeakReference
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Needs "appId" only.
 */
internal class AlphaNetworkAdapter : StandInNetworkAdapter(listOf("appId"))

/**
 * Needs "appId" and "appSignature".
 */
internal class BetaNetworkAdapter : StandInNetworkAdapter(listOf("appId", "appSignature"))

internal abstract class StandInNetworkAdapter(private val requiredKeys: List<String>) : MediationNetworkWrapper {

    override suspend fun initialize(
        params: NetworkInitParams,
        application: Application,
        weakReference: WeakReference<Activity>,
    ): Either<Throwable, Unit> = withContext(Dispatchers.Default) {
        // A network SDK answers later, from its own thread.
        delay(DELAY_MS)
        val missing = requiredKeys.filter { params.keys[it].isNullOrBlank() }
        if (missing.isEmpty()) {
            success(Unit)
        } else {
            error(IllegalArgumentException("${params.networkKey} needs non-blank keys: ${missing.joinToString()}"))
        }
    }

    override fun createAdapter(request: AdRequest, instance: InstanceInfo): Loadable =
        StandInAd(instance.adUnitId, instance.keys["fill"] != "false")

    private class StandInAd(private val adUnitId: String, private val fills: Boolean) : Loadable {
        @Volatile private var listener: LoadableListener? = null
        @Volatile private var destroyed = false

        override fun setLoadListener(listener: LoadableListener?) {
            this.listener = listener
        }

        override fun load() {
            thread(isDaemon = true, name = "stand-in-ad-load") {
                Thread.sleep(DELAY_MS)
                val listener = listener?.takeUnless { destroyed } ?: return@thread
                if (fills) listener.onLoaded() else listener.onFailedToLoad(IllegalStateException("No fill for $adUnitId"))
            }
        }

        override fun destroy() {
            destroyed = true
            listener = null
        }
    }

    private companion object {
        const val DELAY_MS = 50L
    }
}
