/*
 * Reads a device property's value and uses default only when the key is absent, so a stored null
 * is still returned.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.android.xmediator.device_properties.domain.DeviceProperty

internal inline fun <T : Any?> Map<String, Any?>.getValueOr(key: DeviceProperty, default: T): T =
    if (containsKey(keyOf(key))) {
        get(keyOf(key)) as T
    } else {
        default
    }
