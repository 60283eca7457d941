package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import java.lang.ref.WeakReference

/**
 * The adapter contract of an ad network; implementations are loaded by class name.
 */
internal interface MediationNetworkWrapper {
    /**
     * Waits for the network's own initialization and answers its failure as an error, never a throw.
     */
    suspend fun initialize(
        params: NetworkInitParams,
        application: Application,
        weakReference: WeakReference<Activity>,
    ): Either<Throwable, Unit>

    fun createAdapter(request: AdRequest, instance: InstanceInfo): Loadable
}
