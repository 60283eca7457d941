/*
 * Holds the initialize settings; every field has a default, so InitSettings() sets no test, no
 * verbose and no placements.
 */
package com.drabenex.xmediator.core.api.entities

data class InitSettings(
    val test: Boolean = false,
    val verbose: Boolean = false,
    val userProperties: UserProperties? = null,
    val clientVersion: String? = null,
    val consentInformation: ConsentInformation? = null,
    val placementIds: List<String> = emptyList()
)
