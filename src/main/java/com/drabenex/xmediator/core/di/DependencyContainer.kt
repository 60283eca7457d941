/*
 * Holds the SDK's process-wide collaborators as Lazy fields, each built on its first .value and
 * reused after that. initialize must run before the first read of any field that uses application
 * or appKey, because both are lateinit and throw UninitializedPropertyAccessException until set.
 * The first Application passed is kept, while each call replaces appKey. Services that take
 * backendBaseUrl copy it when they are built, so it must be set before their first use. Every
 * DataStore user shares the one instance from the Context.dataStore extension, which is created
 * under a lock on this object.
 */
package com.drabenex.xmediator.core.di

import android.app.Application
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.initialization.settings.AdProviderConfigurator
import com.drabenex.xmediator.core.domain.initialization.settings.DefaultPreInitSettingsLoader
import com.drabenex.xmediator.core.domain.initialization.settings.PreInitSettingsService
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepositoryDefault
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ShakeGestureDetector
import com.weldedor.android.xmediator.core.domain.context.ActivityProvider
import com.weldedor.android.xmediator.core.internal.AbTestService
import com.weldedor.android.xmediator.core.internal.AdBufferServiceFactory
import com.weldedor.android.xmediator.core.internal.AdBufferServiceFactoryDefault
import com.weldedor.android.xmediator.core.internal.AdapterVersionsProvider
import com.weldedor.android.xmediator.core.internal.AnrHandler
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.BannerSizeResolver
import com.weldedor.android.xmediator.core.internal.CacheRegistry
import com.weldedor.android.xmediator.core.internal.ChildDirectedFilter
import com.weldedor.android.xmediator.core.internal.ClassNameMediationNetworkWrapperProvider
import com.weldedor.android.xmediator.core.internal.ConsentRepository
import com.weldedor.android.xmediator.core.internal.ConsentRepositoryDefault
import com.weldedor.android.xmediator.core.internal.CrashHandler
import com.weldedor.android.xmediator.core.internal.DataStoreXifaProvider
import com.weldedor.android.xmediator.core.internal.DefaultAnrHandler
import com.weldedor.android.xmediator.core.internal.DefaultCrashHandler
import com.weldedor.android.xmediator.core.internal.DeviceInfoCollector
import com.weldedor.android.xmediator.core.internal.DeviceInfoProvider
import com.weldedor.android.xmediator.core.internal.ErrorReportStorage
import com.weldedor.android.xmediator.core.internal.ErrorReportsApi
import com.weldedor.android.xmediator.core.internal.ErrorTrackingSettings
import com.weldedor.android.xmediator.core.internal.EventTracker
import com.weldedor.android.xmediator.core.internal.FileErrorReportStorage
import com.weldedor.android.xmediator.core.internal.GetSelectedNetwork
import com.weldedor.android.xmediator.core.internal.GlobalStatService
import com.weldedor.android.xmediator.core.internal.GlobalStatServiceDefault
import com.weldedor.android.xmediator.core.internal.InMemoryErrorReportStorage
import com.weldedor.android.xmediator.core.internal.InitializationRepositoryDefault
import com.weldedor.android.xmediator.core.internal.LocalLogsService
import com.weldedor.android.xmediator.core.internal.LocalLogsServiceDefault
import com.weldedor.android.xmediator.core.internal.MediationNetworkWrapperProvider
import com.weldedor.android.xmediator.core.internal.RemoteConfigRepository
import com.weldedor.android.xmediator.core.internal.RepositoryFillerServiceFactory
import com.weldedor.android.xmediator.core.internal.SdkConfiguration
import com.weldedor.android.xmediator.core.internal.SessionInfo
import com.weldedor.android.xmediator.core.internal.SessionManager
import com.weldedor.android.xmediator.core.internal.StatsRepositoryDefault
import com.weldedor.android.xmediator.core.internal.TestDeviceSettingsRepository
import com.weldedor.android.xmediator.core.internal.TestDeviceSettingsRepositoryDefault
import com.weldedor.android.xmediator.core.internal.TimeProvider
import com.weldedor.android.xmediator.core.internal.UserPropertiesServiceDefault
import com.weldedor.android.xmediator.core.internal.WaterfallCache
import com.weldedor.android.xmediator.core.internal.WaterfallCacheDefault
import com.weldedor.android.xmediator.core.internal.XifaProvider
import com.weldedor.android.xmediator.core.internal.registerSignalSources
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Where the SDK creates its collaborators. Each one is built on first use from the Application
 * and app key that initialize stored.
 */
internal object DependencyContainer {

    /**
     * The one backend setting: every request goes to this base URL.
     */
    var backendBaseUrl: String = ""

    /**
     * This starts false; compareAndSet on it lets one caller at a time move it to true.
     */
    val isInitializing = AtomicBoolean(false)

    /**
     * Both fields are set by initialize; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: Application
    private lateinit var appKey: String

    /**
     * Neither field is assigned within this object, so whoever builds them must set them before
     * any read.
     */
    lateinit var activityProvider: ActivityProvider
    lateinit var preInitSettingsLoader: DefaultPreInitSettingsLoader

    /**
     * Only an applied Success sets the sdk key, so a call after a failure is a retry.
     */
    fun isInitialized(): Boolean = SdkConfiguration.sdkKey != null

    /**
     * A repeated call keeps the first Application and runs registerSignalSources only once per
     * process. Only appKey is replaced: after a call with "a" and then one with "b", appInfo
     * reports "b".
     */
    fun initialize(application: Application, appKey: String, initSettings: InitSettings) {
        // isInitialized on the property reference checks the lateinit field without throwing.
        if (!this::application.isInitialized) {
            this.application = application
            registerSignalSources(application)
        }
        this.appKey = appKey
    }

    /**
     * These two are built eagerly the first time the object is accessed, unlike the Lazy fields
     * below.
     */
    val userPropertiesRepository = UserPropertiesServiceDefault()
    val adapterVersionsProvider = AdapterVersionsProvider()
    /**
     * The lambda reads debuggingSuiteRepository, which is declared further down. This works
     * because it runs only on first read, after every initializer of the object has run.
     */
    val getSelectedNetwork: GetSelectedNetwork by lazy { GetSelectedNetwork(debuggingSuiteRepository.value) }

    val sessionManager: Lazy<SessionManager> = lazy { SessionManager() }
    /**
     * This is the same SessionManager instance, so sessionInfo and statsService see one shared
     * session.
     */
    val sessionInfo: Lazy<SessionInfo> = lazy { sessionManager.value }
    val statsService: Lazy<StatsRepositoryDefault> = lazy { StatsRepositoryDefault(sessionManager.value) }
    /**
     * The value is cached for the process and is empty when the lookup throws or versionName is
     * null. It reads application, so it must first be read after initialize.
     */
    private val versionName: String by lazy {
        // The getPackageInfo(String, Int) overload is deprecated on newer API levels.
        @Suppress("DEPRECATION")
        runCatching {
            application.packageManager.getPackageInfo(application.packageName, 0).versionName
        }.getOrNull() ?: ""
    }

    // Built on each read, so a retry with another key sends that key.
    val appInfo: Lazy<AppDetails> get() = lazyOf(AppDetails(appKey, application.packageName, versionName))
    /**
     * appVersion evaluates appInfo once and keeps the result; since versionName is cached too, the
     * value stays fixed for the process.
     */
    val appVersion: Lazy<String> = lazy { appInfo.value.appVersion }
    /**
     * Shares the xifaProvider and consentProvider instances with the rest of the container.
     */
    val deviceInfo: Lazy<DeviceInfoProvider> = lazy {
        DeviceInfoCollector(xifaProvider.value, ChildDirectedFilter(consentProvider.value))
    }
    /**
     * backendBaseUrl is copied at the first .value, so a later change does not reach the built
     * service; the same holds for settingsRepository and errorReportsApi.
     */
    val preInitSettingsService = lazy { PreInitSettingsService(backendBaseUrl, Gson()) }
    val adProviderConfigurator = lazy { AdProviderConfigurator() }
    /**
     * This single instance is also what repositoryFillerServiceFactory receives.
     */
    val coroutineDispatchers = lazy { CoroutineDispatchers() }
    val eventTracker = lazy { EventTracker() }
    val abTestService = lazy { AbTestService() }
    val consentProvider: Lazy<ConsentRepository> = lazy { ConsentRepositoryDefault() }
    /**
     * This, localSettingsRepository and xifaProvider all read application.dataStore and so share
     * one DataStore instance.
     */
    val segmentationStats: Lazy<GlobalStatService> = lazy { GlobalStatServiceDefault(application.dataStore) }
    val mediationRepository: Lazy<MediationNetworkWrapperProvider> = lazy { ClassNameMediationNetworkWrapperProvider() }
    val settingsRepository = lazy { InitializationRepositoryDefault(backendBaseUrl, Gson()) }
    /**
     * The crash and ANR handlers write to the same crashReportStore, and each gets its own
     * TimeProvider.
     */
    val crashTracker: Lazy<CrashHandler> = lazy { DefaultCrashHandler(crashReportStore.value, TimeProvider()) }
    val anrTracker: Lazy<AnrHandler> = lazy { DefaultAnrHandler(crashReportStore.value, TimeProvider()) }
    /**
     * With SupervisorJob, a failing child coroutine cancels neither its siblings nor the scope;
     * Dispatchers.IO suits blocking file and network work.
     */
    val errorTrackingScope = lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
    /**
     * Reads application, so it must first be used after initialize.
     */
    val crashReportStore: Lazy<ErrorReportStorage> = lazy { FileErrorReportStorage(application, TimeProvider()) }
    val nativeCrashReportStore: Lazy<ErrorReportStorage> = lazy { InMemoryErrorReportStorage() }
    val errorTrackingSettings = lazy { ErrorTrackingSettings() }
    val errorReportsApi = lazy { ErrorReportsApi(backendBaseUrl, Gson()) }

    val initializationObserver: Lazy<LocalLogsService> = lazy { LocalLogsServiceDefault() }
    val waterfallActions: Lazy<WaterfallCache> = lazy { WaterfallCacheDefault() }
    val debuggingSuiteRepository: Lazy<DebuggingSuiteRepository> = lazy { DebuggingSuiteRepositoryDefault() }
    val gestureDetector: Lazy<GestureDetector> = lazy { ShakeGestureDetector() }
    val localSettingsRepository: Lazy<TestDeviceSettingsRepository> = lazy {
        TestDeviceSettingsRepositoryDefault(application.dataStore)
    }
    /**
     * Building this first builds repositoryFillerServiceFactory and resolveBannerSize if they are
     * not already built.
     */
    val adBufferServiceFactory: Lazy<AdBufferServiceFactory> = lazy {
        AdBufferServiceFactoryDefault(repositoryFillerServiceFactory.value, resolveBannerSize.value)
    }
    val remoteConfigRepository = lazy { RemoteConfigRepository() }
    val xifaProvider: Lazy<XifaProvider> = lazy { DataStoreXifaProvider(application.dataStore) }
    /**
     * A CacheRegistry is created here just once, when the factory is first built.
     */
    val repositoryFillerServiceFactory = lazy {
        RepositoryFillerServiceFactory(
            coroutineDispatchers.value,
            CacheRegistry(),
            mediationRepository.value
        )
    }
    /**
     * Reads application, so it must first be used after initialize.
     */
    val resolveBannerSize = lazy { BannerSizeResolver(application) }
}

/**
 * Written only inside the synchronized getter below; it is null until the first read.
 */
private var dataStoreInstance: DataStore<Preferences>? = null

/**
 * One DataStore for the whole process: a second active instance on the same file would throw.
 */
internal val Context.dataStore: DataStore<Preferences>
    get() = synchronized(DependencyContainer) {
        // produceFile uses applicationContext, so any Context resolves to the same file. The first
        // reader creates the instance, and later reads return it whatever Context they use. Its IO
        // scope is not cancelled anywhere here, so the store lives for the process.
        dataStoreInstance ?: PreferenceDataStoreFactory.create(
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { File(applicationContext.filesDir, "xmediator.preferences_pb") }
        ).also { dataStoreInstance = it }
    }
