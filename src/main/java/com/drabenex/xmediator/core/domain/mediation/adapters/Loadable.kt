package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener

/**
 * An ad of one network instance; load answers through the listener set before it.
 */
internal interface Loadable {
    fun load()

    fun setLoadListener(listener: LoadableListener?)

    fun destroy()
}
