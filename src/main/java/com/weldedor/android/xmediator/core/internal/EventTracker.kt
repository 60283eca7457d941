/*
 * Declares an internal tracker class with no members and no behaviour.
 */
package com.weldedor.android.xmediator.core.internal

internal class EventTracker
