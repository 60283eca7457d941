/*
 * Stores the user's consent flags and chosen network, first in memory and then in a preferences
 * DataStore once migrate supplies one. One mutex orders every read, write and migration, so a save
 * cannot interleave with the copy in migrate. fetchConsent reads the store when one is set and
 * otherwise returns the in-memory state. Every write goes through update, which changes either the
 * memory copy or the store, never both.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal interface ConsentDataSource {
    suspend fun fetchConsent(): ConsentState
}

internal data class ConsentState(val consent: ConsentInformation, val network: String?)

internal interface ConsentRepository : ConsentDataSource {
    suspend fun migrate(dataStore: DataStore<Preferences>)
    suspend fun save(consent: ConsentInformation)
    suspend fun saveNetwork(network: String)
    suspend fun clearSavedIsChildDirected()
}

/**
 * Keeps the consent in memory until [migrate] gives it the SDK's DataStore; from then on the
 * DataStore holds it, so it outlives the process.
 */
internal class ConsentRepositoryDefault : ConsentRepository {
    private val mutex = Mutex()
    private var memory = ConsentState(ConsentInformation(), null)
    /**
     * Null until the first migrate. From then on, memory is reset and no longer read.
     */
    private var dataStore: DataStore<Preferences>? = null

    override suspend fun migrate(dataStore: DataStore<Preferences>) = mutex.withLock {
        // Only what was set before migrating is copied, so a stored consent is not wiped by an
        // empty memory; a repeated migrate to the same store copies nothing stale.
        if (this.dataStore === dataStore) return@withLock
        dataStore.edit { preferences ->
            memory.consent.hasUserConsent?.let { preferences[HAS_USER_CONSENT] = it }
            memory.consent.childDirected?.let { preferences[CHILD_DIRECTED] = it }
            memory.network?.let { preferences[NETWORK] = it }
        }
        // If edit throws, the store is not adopted and memory is kept, so a later migrate can try
        // again. Migrating later to a different store copies only the now-empty memory, so nothing
        // moves over from the first store.
        this.dataStore = dataStore
        memory = ConsentState(ConsentInformation(), null)
    }

    override suspend fun fetchConsent(): ConsentState = mutex.withLock {
        // Reading the snapshot inside the lock means a save running at the same time is seen
        // either entirely or not at all.
        val preferences = dataStore?.data?.first() ?: return@withLock memory
        ConsentState(
            ConsentInformation(preferences[HAS_USER_CONSENT], preferences[CHILD_DIRECTED]),
            preferences[NETWORK]
        )
    }

    /**
     * A null flag removes its key instead of storing null, so save can also clear a stored flag.
     */
    override suspend fun save(consent: ConsentInformation) = update({ copy(consent = consent) }) {
        it.put(HAS_USER_CONSENT, consent.hasUserConsent)
        it.put(CHILD_DIRECTED, consent.childDirected)
    }

    override suspend fun saveNetwork(network: String) = update({ copy(network = network) }) {
        it[NETWORK] = network
    }

    override suspend fun clearSavedIsChildDirected() =
        update({ copy(consent = consent.copy(childDirected = null)) }) { it.remove(CHILD_DIRECTED) }

    private suspend fun update(inMemory: ConsentState.() -> ConsentState, stored: (MutablePreferences) -> Unit) {
        mutex.withLock {
            val store = dataStore
            if (store == null) memory = memory.inMemory() else store.edit { stored(it) }
        }
    }

    private fun <T> MutablePreferences.put(key: Preferences.Key<T>, value: T?) {
        if (value == null) remove(key) else set(key, value)
    }

    private companion object {
        val HAS_USER_CONSENT = booleanPreferencesKey("xmediator_consent_has_user_consent")
        val CHILD_DIRECTED = booleanPreferencesKey("xmediator_consent_child_directed")
        val NETWORK = stringPreferencesKey("xmediator_consent_network")
    }
}
