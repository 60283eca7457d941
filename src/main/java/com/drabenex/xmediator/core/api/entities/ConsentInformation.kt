/*
 * Holds the app's consent choices; each flag is null when the app gave none.
 */
package com.drabenex.xmediator.core.api.entities

data class ConsentInformation(
    val hasUserConsent: Boolean? = null,
    val childDirected: Boolean? = null
) {
    fun isChildDirected(): Boolean? = childDirected
}
