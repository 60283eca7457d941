package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

internal class XMediatorInitializer(
    private val sessionManager: SessionManager,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val initializationRequestFactory: InitializationRequestFactory,
    private val mediationNetworkWrapperProvider: MediationNetworkWrapperProvider,
    initializationRepository: InitializationRepositoryDefault,
    private val application: Application,
    private val activityWeakReference: WeakReference<Activity>,
    private val timeProvider: TimeProvider,
    statsRepository: StatsRepositoryDefault,
    userPropertiesService: UserPropertiesServiceDefault,
    coroutineScope: CoroutineScope,
    private val crashHandler: CrashHandler,
    private val anrHandler: AnrHandler,
    private val sendErrors: SendErrors,
    private val appLifecycleLogger: AppLifecycleLogger,
    private val consentRepository: ConsentRepository,
    private val adBufferServiceFactory: AdBufferServiceFactory,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val waterfallCache: WaterfallCache,
    private val xIfaProvider: XIfaProvider,
    private val localLogsService: LocalLogsService,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val appDetails: AppDetails,
    private val testDeviceSettingsRepository: TestDeviceSettingsRepository,
    private val gestureDetector: GestureDetector,
    private val dataStore: DataStore<Preferences>,
    private val globalStatService: GlobalStatService,
    private val repositoryFillerServiceFactory: RepositoryFillerServiceFactory,
    private val resolveBannerSize: ResolveBannerSize,
) {

    private val initializationRepository: InitializationRepository = initializationRepository
    private val statsRepository: StatsRepository = statsRepository
    private val userPropertiesService: UserPropertiesService = userPropertiesService

    suspend fun fetchInitialization(request: InitializationRequest): Either<InitResult.Error, InitializationResponse> {
        XMediatorLogger.debug(Category.initialization) { "Requesting initialization: $request" }
        return when (val result = initializationRepository.fetch(request)) {
            is Either.Error -> {
                XMediatorLogger.warning(Category.initialization) { "Initialization request failed: ${result.error}" }
                // The repository's own error is only logged here. Callers always receive
                // RequestFailed, whatever the cause.
                error(InitResult.Error.RequestFailed)
            }
            is Either.Success -> success(result.value)
        }
    }

    suspend fun applyInitialization(response: InitializationResponse) {
        // A null timeout leaves the session manager's current value in place.
        response.sessionTimeout?.let { sessionManager.timeout = it }
        SdkConfiguration.sdkKey = response.sdkKey
        SdkConfiguration.device = DeviceData(response.deviceId, response.deviceCountry, response.deviceLanguage)
        SdkConfiguration.stats = StatsData(response.stats.enabledEvents, response.stats.samplingRate)
        SdkConfiguration.instances = response.instances
        // A null config leaves both config and defaultConfig as they were. A present one resets
        // defaultConfig to the same value as config.
        response.config?.let { networkOrder ->
            SdkConfiguration.config = networkOrder
            SdkConfiguration.defaultConfig = networkOrder
        }

        // When the toggle is off, abTests keeps whatever value it already had.
        if (XMediatorToggles.sendABTestsInErrors) {
            SdkConfiguration.abTests = response.abTests
        }

        // Stats are cleared after the new stats settings are stored.
        statsRepository.clear()
        remoteConfigRepository.update(response.remoteConfig)
        // A null consentNetwork leaves the saved network unchanged.
        response.consentNetwork?.let { consentNetwork ->
            consentRepository.saveNetwork(consentNetwork)
        }
        if (XMediatorToggles.isCleanWaterfallCacheEnabled) {
            waterfallCache.clearCache()
        }
    }

    suspend fun startDebuggerSuite(response: InitializationResponse) {
        if (XMediatorToggles.isDebuggerSuiteEnabled) {
            debuggingSuiteRepository.setInitializationResult(success(response))
            logSelectedNetwork()

            // load() runs first, so test-device settings are read even when shake detection is
            // disabled.
            if (testDeviceSettingsRepository.load() && XMediatorToggles.isDebuggerSuiteShakeDetectionEnabled) {
                gestureDetector.start(activityWeakReference)
            }
        }
    }

    suspend fun logSelectedNetwork() {
        ServiceLocator.getSelectedNetwork.execute()?.let {
            XMediatorLogger.info(Category.debuggingSuite) {
                "In-App testing enabled with network: $it"
            }
        }
    }

    suspend fun saveConsent(consent: ConsentInformation?) {
        // A null consent saves nothing and leaves the stored consent unchanged.
        consent?.let { consentRepository.save(it) }
    }

    suspend fun logInitSuccess() {
        if (XMediatorToggles.initMessageLogEnabled) {
            Log.i("[WeldeDor]", "X3M SDK initialization success.")
            Log.i("[WeldeDor]", "Xifa: ${xIfaProvider.load()}")
        }
    }

    fun initAdRepository(response: InitializationResponse) {
        val ads = response.adRepositoryConfig

        // When the response has no adRepositoryConfig, entries is null. It is then logged as null
        // and nothing is filled.
        val entries = ads?.let { ad ->
            val minCacheSize = if (XMediatorToggles.isMinCacheSizeExtended) 4 else 2
            val maxCacheSize = if (XMediatorToggles.isAdRepositorySmallCache) 5 else 10

            // Entries are built per ad type, not per placement. For example, two interstitial
            // placements and one rewarded placement give two entries, and each keeps its
            // placements in input order.
            ad.placements.groupBy { it.placement.adType }.map { (type, listOfPlacements) ->
                val placements = listOfPlacements.map { data ->
                    PlacementCache(adPlacement = AdId(data.placement.placementId))
                }
                AdEntry(
                    data = placements,
                    availableIds = emptyList(),
                    cacheSize = CacheSize(
                        min = minCacheSize,
                        max = maxCacheSize
                    ),
                    minWaitBetweenMillis = ad.minWaitBetween,
                    type = AdCacheTypeFactory.create(
                        adType = type,
                        resolvedBannerSize = resolveBannerSize.resolve()
                    ),
                    maxExpirationMillis = ad.maxExpiration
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
            repositoryFillerServiceFactory.create(adEntry.type).fill(adEntry)
        }
    }

    suspend fun preInitializeNetwork(
        instance: InstanceInfo,
        startTimeMillis: Long
    ): NetworkInitResult {
        // A missing wrapper still produces a NetworkInitResult and is logged, so failures are
        // timed and reported like successes.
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
        // Elapsed time is counted from the caller's startTimeMillis, so it includes any time spent
        // before this call.
        XMediatorLogger.debug(Category.initialization) {
            "Pre-initializing network: ${initResult.name} -> ${timeProvider.now() - startTimeMillis} ms"
        }
        return initResult
    }
}
