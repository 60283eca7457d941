/*
 * Runs the steps of SDK start-up as separate methods that a caller puts in order: fetch the
 * initialization response, apply it to the global SdkConfiguration and the injected repositories,
 * pre-initialize each returned network instance in parallel, then start ad caching, buffering and
 * crash and ANR tracking. The methods share no mutable fields of their own; they share state
 * through SdkConfiguration, the XMediatorToggles flags and the repositories. A caller that wants
 * later steps to see the new configuration must run applyInitialization first. Request failures
 * come back as Either values, and network failures are wrapped into NetworkInitResult instead of
 * being thrown.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.di.DependencyContainer
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.InitRequestBuilder
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.action.InitializeErrorTracking
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Holds only injected collaborators; several are public vals, so callers can reach the
 * dispatchers, scope and services directly.
 */
internal class XMediatorInitializer(
    private val sessionManager: SessionManager,
    val coroutineDispatchers: CoroutineDispatchers,
    val initializationRequestService: InitRequestBuilder,
    private val mediationNetworkWrapperProvider: MediationNetworkWrapperProvider,
    private val initializationRepository: InitializationRepository,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity>,
    private val timeProvider: TimeProvider,
    private val statsRepository: StatsRepository,
    val userPropertiesService: UserPropertiesService,
    val scope: CoroutineScope,
    private val crashHandler: CrashHandler,
    private val anrHandler: AnrHandler,
    private val sendErrors: InitializeErrorTracking,
    val appLifecycleLogger: AppLifecycleLogger,
    val consentRepository: ConsentRepository,
    private val adBufferServiceFactory: AdBufferServiceFactory,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val waterfallCache: WaterfallCache,
    private val xifaProvider: XifaProvider,
    val localLogsService: LocalLogsService,
    val debuggingSuiteRepository: DebuggingSuiteRepository,
    val appDetails: AppDetails,
    private val testDeviceSettingsRepository: TestDeviceSettingsRepository,
    private val gestureDetector: GestureDetector,
    val dataStore: DataStore<Preferences>,
    val globalStatService: GlobalStatService,
    val repositoryFillerServiceFactory: RepositoryFillerServiceFactory,
    val resolveBannerSize: BannerSizeResolver,
) {

    // The repository's own error is only logged, so every failed fetch reaches the caller as the
    // same RequestFailed value.
    suspend fun fetchInitialization(request: InitializationRequest): Either<InitResult.Error, InitializationResponse> {
        XMediatorLogger.debug(Category.initialization) { "Requesting initialization: $request" }
        return when (val result = initializationRepository.fetch(request)) {
            is Either.Error -> {
                XMediatorLogger.warning(Category.initialization) { "Initialization request failed: ${result.error}" }
                error(InitResult.Error.RequestFailed)
            }
            is Either.Success -> success(result.value)
        }
    }

    suspend fun applyInitialization(response: InitializationResponse) {
        // A null sessionTimeout leaves the session manager's current timeout in place.
        response.sessionTimeout?.let { sessionManager.timeout = it }
        SdkConfiguration.sdkKey = response.sdkKey
        SdkConfiguration.device = DeviceData(response.deviceId, response.deviceCountry, response.deviceLanguage)
        SdkConfiguration.stats = StatsData(response.stats.enabledEvents, response.stats.samplingRate)
        SdkConfiguration.instances = response.instances
        // Both config and defaultConfig get the same order, so they start equal; when the response
        // has no config, both keep whatever they held before.
        response.config?.let { networkOrder ->
            SdkConfiguration.config = networkOrder
            SdkConfiguration.defaultConfig = networkOrder
        }

        if (XMediatorToggles.sendABTestsInErrors) {
            SdkConfiguration.abTests = response.abTests
        }

        // Stats gathered before this response are dropped each time a response is applied.
        statsRepository.clear()
        remoteConfigRepository.update(response.remoteConfig)
        response.consentNetwork?.let { consentNetwork ->
            consentRepository.saveNetwork(consentNetwork)
        }
        // When the toggle is off, cached waterfalls survive a new initialization.
        if (XMediatorToggles.isCleanWaterfallCacheEnabled) {
            waterfallCache.clearCache()
        }
    }

    // Shake detection starts only if the test-device settings load returns true and the shake
    // toggle is on, and only inside the debugger-suite toggle.
    suspend fun startDebuggerSuite(response: InitializationResponse) {
        if (XMediatorToggles.isDebuggerSuiteEnabled) {
            debuggingSuiteRepository.setInitializationResult(success(response))
            logSelectedNetwork()

            if (testDeviceSettingsRepository.load() && XMediatorToggles.isDebuggerSuiteShakeDetectionEnabled) {
                gestureDetector.start(activityWeakReference)
            }
        }
    }

    suspend fun logSelectedNetwork() {
        // Nothing is logged when no network is selected.
        DependencyContainer.getSelectedNetwork.execute()?.let {
            XMediatorLogger.info(Category.debuggingSuite) {
                "In-App testing enabled with network: $it"
            }
        }
    }

    suspend fun saveConsent(consent: ConsentInformation?) {
        consent?.let { consentRepository.save(it) }
    }

    // Writes through android.util.Log directly, so these lines are not filtered by the
    // XMediatorLogger levels.
    suspend fun logInitSuccess() {
        if (XMediatorToggles.initMessageLogEnabled) {
            Log.i("[WeldeDor]", "X3M SDK initialization success.")
            Log.i("[WeldeDor]", "Xifa: ${xifaProvider.fetchXifa()}")
        }
    }

    fun initAdRepository(response: InitializationResponse) {
        val adRepositoryConfig = response.adRepositoryConfig

        // With no adRepositoryConfig, entries stays null, the log below prints null and no filler
        // service is started.
        val entries = adRepositoryConfig?.let { config ->
            val minCacheSize = if (XMediatorToggles.isMinCacheSizeExtended) 4 else 2
            val maxCacheSize = if (XMediatorToggles.isAdRepositorySmallCache) 5 else 10

            // Builds one AdEntry per ad type; for example, two interstitial placements and one
            // rewarded placement yield two entries, the first holding two PlacementCache items.
            config.placements.groupBy { it.placement.adType }.map { (type, listOfPlacements) ->
                val placements = listOfPlacements.map { data ->
                    PlacementCache(descriptor = AdId(data.placement.placementId))
                }
                AdEntry(
                    placements = placements,
                    lazyPlacements = emptyList(),
                    fillConfig = FillConfig(
                        threshold = minCacheSize,
                        max = maxCacheSize
                    ),
                    retryPolicy = RetryPolicy(config.minWaitBetween, 6, 2.0),
                    type = AdCacheTypeFactory.create(
                        adType = type,
                        resolvedBannerSize = resolveBannerSize.resolve()
                    ),
                    cacheConfig = CacheConfig(limit = maxCacheSize)
                )
            }
        }

        XMediatorLogger.info(Category.adRepository) {
            "Init Ad Repository 0.3 with $entries "
        }

        entries?.forEach { adEntry ->
            if (adEntry.type::class == AdCacheType.BannerAdFormat::class && !XMediatorToggles.adRepositoryBannerEnabled) {
                return@forEach
            }
            repositoryFillerServiceFactory.create(adEntry.type).start(adEntry)
        }
    }

    suspend fun preInitializeNetwork(
        instance: InstanceInfo,
        startTimeMillis: Long
    ): NetworkInitResult {
        // An unknown network key does not throw; the provider's error becomes this instance's
        // result.
        val result = when (val wrapper = mediationNetworkWrapperProvider.get(instance.networkKey)) {
            is Either.Error -> error(wrapper.error)
            is Either.Success -> {
                val initializationParameters = NetworkInitParams(
                    networkKey = instance.networkKey,
                    adUnitId = instance.adUnitId,
                    keys = instance.keys,
                )
                wrapper.value.initialize(initializationParameters, application, activityWeakReference)
            }
        }

        val initResult = NetworkInitResult.create(instance.adUnitId, result)
        // The time is measured from the shared start passed in, so it shows how long after the
        // batch began this network finished, not its own duration.
        XMediatorLogger.debug(Category.initialization) {
            "Pre-initializing network: ${initResult.name} -> ${timeProvider.now() - startTimeMillis} ms"
        }
        return initResult
    }

    fun setDebugInformation(appDetails: AppDetails) {
        debuggingSuiteRepository.setAppDetails(appDetails)
    }

    fun setDebugSuiteInitResultError(error: InitResult.Error) {
        debuggingSuiteRepository.setInitializationResult(error(error))
    }

    // Starts crash and ANR capture and then runs the error-tracking action, in that order.
    fun startAppTracking() {
        crashHandler.start()
        anrHandler.start()
        sendErrors()
    }

    fun loadBuffer(initSettings: InitSettings, bufferConfiguration: BufferConfiguration?) {
        // Loading needs both a buffer configuration from the response and the buffer toggle;
        // otherwise nothing is created.
        if (bufferConfiguration != null && XMediatorToggles.isBufferEnabled) {
            adBufferServiceFactory.create(bufferConfiguration).load(initSettings.placementIds)
        }
    }

    /**
     * Every network starts at once; the time logged for each counts from the same start.
     */
    suspend fun CoroutineScope.initializeNetworks(response: InitializationResponse): MediationResult {
        val start = timeProvider.now()
        // Each instance runs in its own async child of the caller's scope, and awaitAll keeps the
        // results in the same order as response.instances; if one child throws, awaitAll throws as
        // well and no partial MediationResult is built.
        return MediationResult(response.instances.map { async { preInitializeNetwork(it, start) } }.awaitAll())
    }
}
