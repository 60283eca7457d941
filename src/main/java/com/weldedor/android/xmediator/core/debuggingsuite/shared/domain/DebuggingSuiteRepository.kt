/*
 * Holds the debugging suite's state: the latest initialization result and app details pushed in by
 * callers, and a DataStore from which the selected network is read. Each setter overwrites a
 * @Volatile field, so a value written on one thread is seen by readers on any other.
 * selectedNetwork returns null until setDataStore has been called, and also when the key has never
 * been stored.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.InitializationResponse
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

internal interface DebuggingSuiteRepository {
    fun setInitializationResult(result: Either<InitResult.Error, InitializationResponse>)
    fun setDataStore(dataStore: DataStore<Preferences>)
    fun setAppDetails(appDetails: AppDetails)
    suspend fun selectedNetwork(): String?
}

/**
 * What the debugging suite would show: the last init result and the app, and the network chosen
 * for in-app testing.
 */
internal class DebuggingSuiteRepositoryDefault : DebuggingSuiteRepository {
    @Volatile
    var initializationResult: Either<InitResult.Error, InitializationResponse>? = null
        private set

    @Volatile
    var appDetails: AppDetails? = null
        private set

    @Volatile
    private var dataStore: DataStore<Preferences>? = null

    override fun setInitializationResult(result: Either<InitResult.Error, InitializationResponse>) {
        initializationResult = result
        // On success the message gives the init id; on failure it gives the error's simple class
        // name and its error code.
        XMediatorLogger.info(Category.debuggingSuite) {
            when (result) {
                is Either.Success -> "Initialization result: success, initId=${result.value.initId}"
                is Either.Error -> "Initialization result: ${result.error.javaClass.simpleName} (${result.error.errorCode})"
            }
        }
    }

    override fun setDataStore(dataStore: DataStore<Preferences>) {
        this.dataStore = dataStore
    }

    override fun setAppDetails(appDetails: AppDetails) {
        this.appDetails = appDetails
    }

    /**
     * Only the first emission of the store is read. Any exception thrown upstream is replaced by
     * empty preferences, so the caller gets null instead of an exception.
     */
    override suspend fun selectedNetwork(): String? =
        dataStore?.data?.catch { emit(emptyPreferences()) }?.first()?.get(SELECTED_NETWORK_KEY)

    companion object {
        val SELECTED_NETWORK_KEY = stringPreferencesKey("debugging_suite_selected_network")
    }
}
