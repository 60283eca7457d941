/*
 * Keeps the latest user properties in memory. update replaces them whole, current returns null
 * until the first update, and the volatile field lets other threads see the newest value.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties

internal interface UserPropertiesService {
    fun update(userProperties: UserProperties)
    fun current(): UserProperties?
}

internal class UserPropertiesServiceDefault : UserPropertiesService {
    @Volatile
    private var userProperties: UserProperties? = null

    override fun update(userProperties: UserProperties) {
        this.userProperties = userProperties
    }

    override fun current(): UserProperties? = userProperties
}
