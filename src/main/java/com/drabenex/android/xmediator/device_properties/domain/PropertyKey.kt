package com.drabenex.android.xmediator.device_properties.domain

/**
 * The name a device property is stored and collected under.
 */
internal class PropertyKey(val value: String) {
    companion object {
        fun of(property: DeviceProperty): PropertyKey = PropertyKey(property.name)
    }
}
