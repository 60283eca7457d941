/*
 * Runs SDK startup as an extension on XMediatorInitializer: it syncs stats, starts lifecycle
 * logging, prepares consent and user properties, then fetches the initialization config. On
 * failure it sends the error to onInitResult on the main dispatcher and stops. On success it
 * applies the config, starts tracking and the buffer, and, depending on toggles, starts ad
 * repository fillers. It then reports success and initializes mediation networks.
 * onMediationResult fires only on the success path, after every network coroutine has finished.
 */
package com.weldedor.android.xmediator.core.internal

import android.util.Log

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun XMediatorInitializer.sdkInitCoroutine(
    initSettings: InitSettings,
    onInitResult: (InitResult) -> Unit,
    onMediationResult: (MediationResult) -> Unit,
) {
    globalStatService.sync()
    appLifecycleLogger.subscribeToLifecycleEvents()

    debuggingSuiteRepository.setDataStore(dataStore)
    // Consent migration reads the same dataStore just handed to the debugging suite, and runs
    // before the incoming consent is saved.
    consentRepository.migrate(dataStore)

    saveConsent(initSettings.consentInformation)

    // A null userProperties skips update entirely.
    initSettings.userProperties?.let { userPropertiesService.update(it) }

    val initializationRequest = initializationRequestService.loadInitializationRequest(initSettings.placementIds)

    val initialization = fetchInitialization(initializationRequest)

    // The saved child-directed flag is cleared only after the initialization fetch, whatever its
    // outcome.
    if (XMediatorToggles.isCleanSavedIsChildDirectedEnabled) {
        consentRepository.clearSavedIsChildDirected()
    }

    setDebugInformation(appDetails)

    initialization
        .doOnError { error ->
            Log.e("[WeldeDor]", "X3M SDK initialization failure.")
            setDebugSuiteInitResultError(error)
            XMediatorLogger.error(Category.initialization) { "Initialization failure: Code=${error.errorCode}, Message=${error.message}" }
            withContext(coroutineDispatchers.main.value) { onInitResult(error) }
            // This returns from sdkInitCoroutine itself, so the success block and
            // onMediationResult never run after a failure.
            return
        }
        .onSuccess { initializationResult ->
            localLogsService.store(initializationResult)
            logInitSuccess()
            applyInitialization(initializationResult)

            startAppTracking()

            XMediatorLogger.info(Category.initialization) { "Init finished with success" }

            loadBuffer(initSettings, initializationResult.bufferConfiguration)

            if (XMediatorToggles.adRepository_1_0) {
                val adList = initializationResult.adEntries
                // A null list is stored as empty, but the branch below still tests adList itself:
                // null falls back to initAdRepository, while an empty list starts no fillers.
                SdkConfiguration.adEntries = adList ?: listOf()
                val bannerSize = resolveBannerSize.resolve()
                if (adList == null) {
                    XMediatorLogger.info(Category.adRepository) { NoAdEntriesMessage }
                    initAdRepository(initializationResult)
                } else {
                    XMediatorLogger.info(Category.adRepository) { AdListMessage(adList) }
                    adList.forEach { adEntry ->
                        if (adEntry.type::class != AdCacheType.BannerAdFormat::class || XMediatorToggles.adRepositoryBannerEnabled) {
                            val fillerService =
                                if (adEntry.type is AdCacheType.BannerAdFormat && adEntry.type.size == Banner.Size.Phone) {
                                    repositoryFillerServiceFactory.create(AdCacheType.BannerAdFormat(bannerSize))
                                } else {
                                    repositoryFillerServiceFactory.create(adEntry.type)
                                }
                            fillerService.start(adEntry)
                        }
                    }
                }
            } else {
                // With the repository toggle off, the repository starts only in no-buffer mode.
                if (XMediatorToggles.isAdRepositoryNoBuffer) {
                    initAdRepository(initializationResult)
                }
            }

            startDebuggerSuite(initializationResult)
            // Success is reported before the networks start, so the caller is not kept waiting on
            // slow network initialization.
            withContext(coroutineDispatchers.main.value) {
                onInitResult(InitResult.Success(initializationResult.initId))
            }

            // coroutineScope waits for every coroutine that initializeNetworks starts before
            // returning.
            val mediationResult = coroutineScope {
                initializeNetworks(initializationResult)
            }
            XMediatorLogger.info(Category.initialization) {
                // For two networks this yields something like "[A success, B failed with error
                // timeout]".
                val networkResults = mediationResult.networks.map { network ->
                    when (network) {
                        is NetworkInitResult.Success -> "${network.name} success"
                        is NetworkInitResult.Failure -> "${network.name} failed with error ${network.error.message}"
                    }
                }
                "Mediation initialization results: $networkResults"
            }
            // Both callbacks are delivered on the main dispatcher.
            withContext(coroutineDispatchers.main.value) {
                onMediationResult(mediationResult)
            }
        }
}
