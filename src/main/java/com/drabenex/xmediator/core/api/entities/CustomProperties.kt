/*
 * Declares CustomProperties, a class with no members or state.
 */
package com.drabenex.xmediator.core.api.entities

class CustomProperties
