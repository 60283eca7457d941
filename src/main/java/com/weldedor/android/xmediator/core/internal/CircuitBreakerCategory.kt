package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

/**
 * Custom tag for the [XMediatorLogger].
 */
internal val CIRCUIT_BREAKER_TAG: Category = Category("CIRCUIT-BREAKER")

/**
 * Returns the circuit breaker category for the [XMediatorLogger].
 */
internal fun Category.Companion.getCircuitBreakerTag(): Category {
    // Every call returns the same shared instance.
    return CIRCUIT_BREAKER_TAG
}
