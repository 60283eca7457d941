/*
 * Reads the stored preference string once; it is null when the key is unset or nothing is emitted.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.flow.firstOrNull

internal class PreferenceReadLambda(
    private val preferencesStore: PreferenceStore,
) {
    suspend operator fun invoke(): String? = PreferenceStringFlow(preferencesStore.dataStore.data).firstOrNull()
}
