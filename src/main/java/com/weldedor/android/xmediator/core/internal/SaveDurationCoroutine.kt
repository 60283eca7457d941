/*
 * Edits the Clock's data store with a SaveTimestampAction on the duration key. The action's
 * callback assigns its value to the Clock's duration.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.edit

internal class SaveDurationCoroutine(
    private val preferences: Clock,
) {
    suspend fun save() {
        preferences.dataStore.edit(SaveTimestampAction(preferences, Clock.durationKey, {
            preferences.duration = it
        }))
    }
}
