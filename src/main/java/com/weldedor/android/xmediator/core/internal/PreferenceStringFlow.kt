/*
 * Adapts a DataStore Preferences flow into a flow of the one string stored under
 * PreferenceStore.key. A private collector forwards each looked-up value downstream, and the value
 * is null when the key is absent.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted Preferences snapshot to the stored string value.
internal class PreferenceStringFlow(
    private val base: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) =
        base.collect(PreferenceMappingCollector(collector))

    private class PreferenceMappingCollector(
        private val collector: FlowCollector<String?>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[PreferenceStore.key])
        }
    }
}
