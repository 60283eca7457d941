/*
 * Lists the stages of initialization: never attempted, in progress, done or failed.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

internal enum class InitializationStatus {
    NOT_ATTEMPTED,
    INITIALIZING,
    INITIALIZED,
    FAILED
}
