/*
 * Collects the per-network initialization results into one value.
 */
package com.drabenex.xmediator.core.api.entities

data class MediationResult(val networks: List<NetworkInitResult>)
