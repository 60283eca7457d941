/*
 * When a load fails, it detaches the loadable's listener and gives the owner an action that
 * destroys that loadable. The error itself is ignored.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class LoadFailureHandler(private val loadable: Loadable, private val owner: LoadCallbackHolder) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        loadable.setLoadListener(null)
        owner.onResult(DestroyLoadableAction(loadable))
    }
}
