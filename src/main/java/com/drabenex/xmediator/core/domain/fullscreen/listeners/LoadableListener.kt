/*
 * Defines the load callbacks: onLoaded on success, and onFailedToLoad with the cause.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners

internal interface LoadableListener {
    fun onLoaded()

    fun onFailedToLoad(error: Throwable)
}
