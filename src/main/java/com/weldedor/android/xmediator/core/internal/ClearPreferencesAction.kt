package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preferences action that clears all entries from the preferences.
 */
internal class ClearPreferencesAction : suspend (MutablePreferences) -> Unit {
    /**
     * Removes every key in the file, not only those written by one action.
     */
    override suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.clear()
    }
}
