/*
 * Holds a user id, null by default, and custom key-value pairs, empty by default.
 */
package com.drabenex.xmediator.core.api.entities

data class UserProperties(
    val userId: String? = null,
    val customProperties: Map<String, String> = emptyMap()
)
