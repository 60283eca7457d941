/*
 * Decides whether this device runs as a test device from a stored flag in a preferences DataStore,
 * overridden by a forcing toggle.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

internal interface TestDeviceSettingsRepository {
    suspend fun load(): Boolean
}

internal class TestDeviceSettingsRepositoryDefault(
    private val dataStore: DataStore<Preferences>
) : TestDeviceSettingsRepository {

    override suspend fun load(): Boolean {
        // An unreadable store counts as empty, and a missing key reads as null. For example,
        // stored false with forceTestDevice on gives true, and no key with the toggle off gives
        // false.
        val stored = dataStore.data.catch { emit(emptyPreferences()) }.first()[TEST_DEVICE_KEY]
        return stored == true || XMediatorToggles.forceTestDevice
    }

    companion object {
        val TEST_DEVICE_KEY = booleanPreferencesKey("xmediator_test_device")
    }
}
