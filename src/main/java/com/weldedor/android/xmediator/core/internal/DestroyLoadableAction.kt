/*
 * Wraps a loadable's destroy call as a zero-argument function that can be passed along and run
 * later.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal class DestroyLoadableAction(
    private val loadable: Loadable,
) : Function0<Unit> {
    override fun invoke(): Unit = loadable.destroy()
}
