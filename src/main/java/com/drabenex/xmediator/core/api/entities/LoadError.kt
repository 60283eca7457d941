/*
 * Lists load failure cases; NoFill is a stateless singleton.
 */
package com.drabenex.xmediator.core.api.entities

sealed class LoadError {
    data object NoFill : LoadError()
}
