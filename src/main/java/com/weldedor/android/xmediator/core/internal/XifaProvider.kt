package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.UUID

/**
 * The SDK's own install id (xifa), sent beside the advertising id.
 */
internal interface XifaProvider {
    suspend fun fetchXifa(): String
}

internal class DataStoreXifaProvider(private val dataStore: DataStore<Preferences>) : XifaProvider {
    override suspend fun fetchXifa(): String {
        var xifa = ""
        // Read and create in one edit, so two first calls cannot store two ids.
        dataStore.edit { preferences ->
            xifa = preferences[XIFA] ?: UUID.randomUUID().toString().also { preferences[XIFA] = it }
        }
        return xifa
    }

    private companion object {
        val XIFA = stringPreferencesKey("xmediator_xifa")
    }
}
