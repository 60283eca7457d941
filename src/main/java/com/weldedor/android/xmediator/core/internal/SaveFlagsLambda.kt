/*
 * Copies the enabled and consented flags from settings into the given MutablePreferences,
 * overwriting any values already stored under those keys.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveFlagsLambda(
    private val settings: FlagSettings,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[PreferenceKeys.ENABLED] = settings.enabled
        preferences[PreferenceKeys.CONSENTED] = settings.consented
    }
}
