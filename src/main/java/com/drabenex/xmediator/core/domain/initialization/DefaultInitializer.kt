/*
 * Drives SDK start-up behind a single initialize entry point. It turns away repeated or
 * conflicting calls, wires activity providers, storage, stats and pre-init settings into
 * DependencyContainer, then hands a newly built XMediatorInitializer to sdkInitCoroutine on a
 * background scope. InitState is the record shared across calls: initialize reads and sets its
 * flags and app key, and results coming back through onInitResult update it via applyResult. An
 * error result clears the app key and the called flag, so the next initialize call takes the retry
 * path. The last mediation result is cached so that repeat calls after a success can replay it.
 */
package com.drabenex.xmediator.core.domain.initialization

import android.app.Activity
import android.app.Application
import androidx.room.Room
import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.domain.DeviceProperty
import com.drabenex.android.xmediator.device_properties.domain.PropertyKey
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.di.DependencyContainer
import com.drabenex.xmediator.core.di.dataStore
import com.drabenex.xmediator.core.domain.initialization.entities.InitializationStatus
import com.drabenex.xmediator.core.domain.initialization.settings.DefaultPreInitSettingsLoader
import com.drabenex.xmediator.core.domain.initialization.settings.PreInitRequestBuilder
import com.drabenex.xmediator.core.domain.stats.LocalStatsStore
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.action.InitializeErrorTracking
import com.drabenex.xmediator.core.infrastructure.repositories.SessionManagerHolder
import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.DeviceIdFetcher
import com.drabenex.xmediator.core.utils.EpochHoursProvider
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.DefaultActivityProvider
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider
import com.weldedor.android.xmediator.core.domain.context.TopActivitiesLifecycleCallbacks
import com.weldedor.android.xmediator.core.domain.context.TopActivityProvider
import com.weldedor.android.xmediator.core.internal.TimeProvider
import com.weldedor.android.xmediator.core.internal.XMediatorInitializer
import com.weldedor.android.xmediator.core.internal.sdkInitCoroutine
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DefaultInitializer : Initializer {

    /**
     * Shared by every initialize call on this instance. The result lambdas built below write into
     * it, so status reflects whatever they last recorded.
     */
    val state = InitState()

    override val status: InitializationStatus
        get() = when {
            // retryRequested is set by the first call that gets past the repeat-call check, so it
            // is false only until an attempt has actually started. initSuccess is tested before
            // the failure flag, which is never cleared. Example: a first attempt returns
            // RequestFailed, so initFailed is true and status is FAILED. It stays FAILED while a
            // retry runs, and a later Success sets initSuccess, which turns status to INITIALIZED.
            state.retryRequested.get().not() -> InitializationStatus.NOT_ATTEMPTED
            state.initSuccess == null && state.initFailed == null -> InitializationStatus.INITIALIZING
            state.initSuccess != null -> InitializationStatus.INITIALIZED
            else -> InitializationStatus.FAILED
        }

    override fun initialize(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit
    ) {
        XMediatorLogger.debug(Category.initialization) { preInitializeLogMessage() }

        // With the toggle on, the process-wide container gets its own guard. If it is already set
        // up, or a concurrent call loses the compareAndSet race, the call gets ReInit at once.
        // These early returns call initCallback directly rather than notifyInitResult, so
        // isInitializing is left untouched.
        if (XMediatorToggles.isFixConsecutiveInitializationEnabled) {
            XMediatorLogger.debug(Category.initialization) { fixConsecutiveInitializationKey() }

            if (DependencyContainer.isInitialized()) {
                initCallback(InitResult.Error.ReInit)
                return
            }

            // Only the caller that flips isInitializing from false to true continues. notifyResult
            // sets the flag back to false once a result has been delivered.
            val isNotInitializing = DependencyContainer.isInitializing.compareAndSet(false, true)
            if (isNotInitializing.not()) {
                initCallback(InitResult.Error.ReInit)
                return
            }

            val application = activity.application
            DependencyContainer.initialize(application, appKey, initSettings)
        }

        // Runs on every call that gets this far, including repeat calls and calls with a
        // mismatched key. Each time, the provider is replaced with one built around this call's
        // activity.
        TopActivitiesLifecycleCallbacks.registerWith(activity)
        DependencyContainer.activityProvider = ToggleableActivityProvider(
            DefaultActivityProvider(activity),
            TopActivityProvider()
        )

        // Wraps the caller's callback so that delivering an init result also clears
        // DependencyContainer.isInitializing.
        val notifyInitResult: (InitResult) -> Unit = { result ->
            notifyResult(initCallback, result)
        }

        // Used only when an attempt has already succeeded. The stored Success is delivered on the
        // calling thread, and the mediation replay follows later on the main thread.
        val notifyResultPresent: (InitResult.Success) -> Unit = { result ->
            XMediatorLogger.debug(Category.initialization) { calledAgainWithSameKeyMessage() }
            notifyInitResult(result)
            CoroutineScope(Dispatchers.Main).launch {
                // This replays the last mediation result stored by notifyMediationResult, on the
                // main thread. Before the first one arrives there is none to replay.
                val mediationResult = state.mediationResult ?: return@launch
                notifyMediationResult(mediationCallback, mediationResult)
            }
        }

        // The result is null when no key is stored yet or a failure cleared it, false for the same
        // key, and true only for a different key. Example: after success with key A, a call with
        // key B returns ReInit (which also clears isInitializing), while a call with A falls
        // through to the replay below.
        val appKeyError = state.appKey?.let { appKey != it }
        if (appKeyError == true) {
            XMediatorLogger.warning(Category.initialization) { reinitFailureMessage(appKey) }
            notifyInitResult(InitResult.Error.ReInit)
            return
        }

        // The key is recorded before the repeat-call check, so a call made after a failure adopts
        // its own key for the retry.
        state.appKey = appKey

        // A repeat call after success replays the stored Success and the mediation result, if one
        // has arrived. A repeat call while the first is still running is only logged, and its
        // callbacks are never invoked.
        if (state.initCalled.getAndSet(true)) {
            if (state.initSuccess != null) {
                notifyResultPresent(state.initSuccess!!)
            } else {
                logInitInProgressWarning()
            }
            return
        }

        // getAndSet returns false on the very first attempt, which then does the full setup below.
        // A later attempt can reach here only after applyResult cleared initCalled on an error; it
        // gets true and takes the shorter retry path.
        val usePreviousInitSettings = state.retryRequested.getAndSet(true)
        if (usePreviousInitSettings) {
            retryInitialization(activity, initSettings, appKey, notifyInitResult, mediationCallback)
            return
        }

        val application = activity.application

        // Copies the container's session manager into SessionManagerHolder before the setup and
        // background work below.
        SessionManagerHolder.sessionManager = DependencyContainer.sessionManager.value

        if (XMediatorToggles.devicePropertiesEnabled) {
            val statsService = DependencyContainer.statsService.value
            val sessionManager = statsService.sessionManager
            // Reuses the process-wide database when one exists; otherwise it builds one under the
            // class lock and stores it. With fallbackToDestructiveMigration, a schema version
            // change that has no migration makes Room drop and recreate the tables instead of
            // failing. The database is opened even when local stats are off.
            val database = XMediatorDatabase.instance ?: synchronized(XMediatorDatabase) {
                Room.databaseBuilder(
                    application.applicationContext,
                    XMediatorDatabase::class.java,
                    "xmediator_db"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { XMediatorDatabase.instance = it }
            }
            val statsContext = CoroutineDispatchers().dispatcher
            // A local stats store is attached only when its toggle is on; otherwise the field is
            // set to null.
            statsService.localStatsStore = if (XMediatorToggles.statsLocalEnabled) {
                LocalStatsStore(database, sessionManager, statsContext, EpochHoursProvider.getEpochHoursFromNow)
            } else {
                null
            }
        }

        if (XMediatorToggles.adapterVersionsEnabled) {
            DependencyContainer.adapterVersionsProvider.load(application.applicationContext)
        }

        // User properties are applied only when supplied, and before the pre-init request builder
        // is created. The retry path does not repeat this step, so properties passed on a retry
        // are not applied here.
        initSettings.userProperties?.let { userProperties ->
            DependencyContainer.userPropertiesRepository.update(userProperties)
        }

        // Built once, on the first attempt, from that call's test and verbose flags. Retries reuse
        // this loader, so its requests keep those flags even if later InitSettings differ.
        DependencyContainer.preInitSettingsLoader = DefaultPreInitSettingsLoader(
            PreInitRequestBuilder(
                initSettings.test,
                initSettings.verbose,
                DependencyContainer.appInfo.value,
                DependencyContainer.deviceInfo.value,
                DependencyContainer.userPropertiesRepository
            ),
            DependencyContainer.preInitSettingsService.value,
            DependencyContainer.adProviderConfigurator.value
        )

        // Runs on an IO coroutine so initialize returns at once. The advertising id, the pre-init
        // settings load and the initialization flow are called one after another in that order,
        // and the callbacks arrive later from background work.
        CoroutineScope(Dispatchers.IO).launch {
            storeAdvertisingId(activity)
            DependencyContainer.preInitSettingsLoader.load()
            performInitialization(
                activity = activity,
                initSettings = initSettings,
                initCallback = notifyInitResult,
                mediationCallback = mediationCallback
            )
        }
    }

    // Publishes the advertising id as a device property
    private suspend fun storeAdvertisingId(activity: Activity) {
        val deviceIdFetcher = DeviceIdFetcher()
        // The application context is cast to Application. The fetch is then moved onto the IO
        // dispatcher whatever thread the caller is on, and the property is set to whatever string
        // the fetcher returns.
        val application = activity.applicationContext as Application
        val advertisingId: String = withContext(Dispatchers.IO) {
            deviceIdFetcher.fetchAdvertisingId(application)
        }
        DeviceProperties.set(PropertyKey.of(DeviceProperty.ADS_IFA) to advertisingId)
    }

    /**
     * Shorter path for attempts after a failure. It skips the advertising id, database and
     * user-property setup of the first attempt and reuses the preInitSettingsLoader created then.
     * This call's initSettings go only to performInitialization.
     */
    private fun retryInitialization(
        activity: Activity,
        initSettings: InitSettings,
        appKey: String,
        notifyInitResult: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit
    ) {
        XMediatorLogger.info(Category.initialization) { retryMessage(appKey, initSettings) }

        CoroutineScope(Dispatchers.IO).launch {
            // Pre-init settings are reloaded before retrying
            DependencyContainer.preInitSettingsLoader.load()
            performInitialization(
                activity = activity,
                initSettings = initSettings,
                initCallback = notifyInitResult,
                mediationCallback = mediationCallback
            )
        }
    }

    /**
     * Builds the info log line for a retry from the key, the container's app version and the
     * client version in the settings.
     */
    private fun retryMessage(
        appKey: String,
        initSettings: InitSettings
    ) = "Retrying Init XMediator 1.145.1 | AppKey: $appKey | AppVersion: ${DependencyContainer.appVersion.value} | Client version: ${initSettings.clientVersion}"

    private fun performInitialization(
        activity: Activity,
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit
    ) {
        // When the app is disabled, no flow is built. applyResult marks the attempt failed and
        // clears initCalled and appKey, and initCallback (notifyInitResult from initialize) clears
        // isInitializing, so a later initialize call is treated as a retry.
        if (XMediatorToggles.isAppDisabled) {
            XMediatorLogger.debug(Category.initialization) { appDisabledMessage() }

            state.applyResult(InitResult.Error.AppDisabled)
            initCallback(InitResult.Error.AppDisabled)
            return
        }

        val test = initSettings.test
        val verbose = initSettings.verbose
        val application = activity.application
        // Held weakly so the long-running flow does not keep the activity alive; the activity may
        // be gone by the time the flow reads it.
        val activityReference = WeakReference(activity)
        val sessionManager = DependencyContainer.sessionManager.value
        val coroutineDispatchers = DependencyContainer.coroutineDispatchers.value
        val initRequestBuilder = InitRequestBuilder(
            test,
            verbose,
            DependencyContainer.appInfo.value,
            DependencyContainer.deviceInfo.value,
            DependencyContainer.sessionInfo.value,
            DependencyContainer.consentProvider.value,
            DependencyContainer.userPropertiesRepository,
            DependencyContainer.sessionManager.value,
            DependencyContainer.eventTracker.value,
            DependencyContainer.segmentationStats.value,
            DependencyContainer.abTestService.value
        )
        val mediationRepository = DependencyContainer.mediationRepository.value
        val settingsRepository = DependencyContainer.settingsRepository.value
        val statsService = DependencyContainer.statsService.value
        val crashTracker = DependencyContainer.crashTracker.value
        val anrTracker = DependencyContainer.anrTracker.value
        val errorTracking = InitializeErrorTracking(
            DependencyContainer.errorTrackingScope.value,
            DependencyContainer.crashReportStore.value,
            DependencyContainer.nativeCrashReportStore.value,
            DependencyContainer.errorTrackingSettings.value,
            DependencyContainer.errorReportsApi.value,
            DependencyContainer.appInfo.value,
            DependencyContainer.userPropertiesRepository,
            DependencyContainer.deviceInfo.value,
            DependencyContainer.sessionInfo.value,
            test,
            verbose,
            DependencyContainer.consentProvider.value,
            DependencyContainer.eventTracker.value
        )
        // A new flow object, with its own IO scope, is created on every attempt, including
        // retries.
        val initializationFlow = XMediatorInitializer(
            sessionManager,
            coroutineDispatchers,
            initRequestBuilder,
            mediationRepository,
            settingsRepository,
            application,
            activityReference,
            TimeProvider(),
            statsService,
            DependencyContainer.userPropertiesRepository,
            CoroutineScope(Dispatchers.IO),
            crashTracker,
            anrTracker,
            errorTracking,
            AppLifecycleLogger(),
            DependencyContainer.consentProvider.value,
            DependencyContainer.adBufferServiceFactory.value,
            DependencyContainer.remoteConfigRepository.value,
            DependencyContainer.waterfallActions.value,
            DependencyContainer.xifaProvider.value,
            DependencyContainer.initializationObserver.value,
            DependencyContainer.debuggingSuiteRepository.value,
            DependencyContainer.appInfo.value,
            DependencyContainer.localSettingsRepository.value,
            DependencyContainer.gestureDetector.value,
            application.dataStore,
            DependencyContainer.segmentationStats.value,
            DependencyContainer.repositoryFillerServiceFactory.value,
            DependencyContainer.resolveBannerSize.value
        )

        // State is updated before the caller hears of the result, so status already reflects it
        // inside the callback. An error also re-arms initialize for a retry through applyResult.
        val onInitResult: (InitResult) -> Unit = { result ->
            state.applyResult(result)
            initCallback(result)
        }
        // Routed through notifyMediationResult so the latest result is cached for replay.
        val onMediationResult: (MediationResult) -> Unit = { result ->
            notifyMediationResult(mediationCallback, result)
        }

        // Launched in the flow's own scope, so performInitialization returns without waiting for
        // any result.
        initializationFlow.scope.launch {
            initializationFlow.sdkInitCoroutine(initSettings, onInitResult, onMediationResult)
        }
    }

    private fun notifyResult(
        initCallback: (InitResult) -> Unit,
        result: InitResult
    ) {
        // The callback runs before the flag is cleared. If the guard toggle is on, an initialize
        // call made from inside the callback still sees isInitializing set and gets ReInit.
        initCallback.invoke(result)
        DependencyContainer.isInitializing.set(false)
    }

    private fun notifyMediationResult(
        mediationCallback: (MediationResult) -> Unit,
        result: MediationResult
    ) {
        // Cached before the callback runs, so a later successful repeat call can replay it. Each
        // new result replaces the previous one.
        state.mediationResult = result
        mediationCallback.invoke(result)
    }

    private fun preInitializeLogMessage() = "Called PreInitSettingsInitializer #initialize"

    private fun fixConsecutiveInitializationKey() = "FixConsecutiveInitializationEnabled"

    private fun reinitFailureMessage(key: String) =
        "Mediation reinitialization failure, with key $key"

    private fun calledAgainWithSameKeyMessage() = "Mediation Init was called again, with same key"

    private fun logInitInProgressWarning() {
        XMediatorLogger.warning(Category.initialization) { initInProgressMessage() }
    }

    private fun initInProgressMessage() = "Initialization was called again while a previous one was still in progress"

    private fun appDisabledMessage() = "App disabled, skipping initialization"

    /**
     * Mutable record shared across initialize calls. The two atomic flags decide, through
     * getAndSet, which path each call takes, while the plain fields hold the outcome, key and
     * latest mediation result.
     */
    class InitState(
        val initCalled: AtomicBoolean = AtomicBoolean(false),
        val retryRequested: AtomicBoolean = AtomicBoolean(false)
    ) {

        var initSuccess: InitResult.Success? = null

        var initFailed: Boolean? = null

        var appKey: String? = null

        var mediationResult: MediationResult? = null

        /**
         * The three listed errors reset appKey and initCalled, so the next initialize is accepted
         * with any key and treated as a retry; they also set initFailed. A Success is stored for
         * replay, and appKey and initCalled stay set, so a later call with another key gets
         * ReInit. Nothing here clears initFailed or initSuccess.
         */
        fun applyResult(result: InitResult) {
            when (result) {
                InitResult.Error.AppDisabled,
                InitResult.Error.ReInit,
                InitResult.Error.RequestFailed -> {
                    appKey = null
                    initCalled.set(false)
                    initFailed = true
                }
                is InitResult.Success -> initSuccess = result
            }
        }
    }
}
