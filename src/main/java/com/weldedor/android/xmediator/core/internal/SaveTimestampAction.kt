/*
 * Stores the clock's current time in milliseconds under the given preferences key, then passes
 * that same reading, as a Duration, to onDuration. Because both use one reading, the callback sees
 * exactly the value that was written.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Preferences action that saves the current timestamp to the preferences.
 */
internal class SaveTimestampAction(
    private val clock: Clock,
    private val timestampKey: Preferences.Key<Long>,
    private val onDuration: (Duration) -> Unit,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        val now = clock.timeSource.currentTimeMillis()
        preferences[timestampKey] = now
        onDuration(now.toDuration(DurationUnit.MILLISECONDS))
    }
}
