/*
 * Turns placement ids into an InitializationRequest. test, verbose and appInfo are fixed when the
 * builder is constructed. Device info, consent, user properties and A/B tests are read again on
 * every call, so each request reflects their values at that moment.
 */
package com.drabenex.xmediator.core.domain.initialization

import com.weldedor.android.xmediator.core.internal.AbTestService
import com.weldedor.android.xmediator.core.internal.AppDetails
import com.weldedor.android.xmediator.core.internal.ConsentDataSource
import com.weldedor.android.xmediator.core.internal.DeviceInfoProvider
import com.weldedor.android.xmediator.core.internal.EventTracker
import com.weldedor.android.xmediator.core.internal.GlobalStatService
import com.weldedor.android.xmediator.core.internal.InitializationRequest
import com.weldedor.android.xmediator.core.internal.SessionInfo
import com.weldedor.android.xmediator.core.internal.SessionManager
import com.weldedor.android.xmediator.core.internal.UserPropertiesService

/**
 * Builds the initialization request from the app, the device signals, the consent, the user
 * properties and the session.
 */
internal class InitRequestBuilder(
    private val test: Boolean,
    private val verbose: Boolean,
    private val appInfo: AppDetails,
    private val deviceInfo: DeviceInfoProvider,
    private val sessionInfo: SessionInfo,
    private val consent: ConsentDataSource,
    private val userProperties: UserPropertiesService,
    private val sessionManager: SessionManager,
    private val eventTracker: EventTracker,
    private val stats: GlobalStatService,
    private val abTests: AbTestService,
) {
    suspend fun loadInitializationRequest(placementIds: List<String>): InitializationRequest {
        // appKey comes from appInfo, so the key sent always matches the app details in the same
        // request. A throw from any reader reaches the caller, and no request is built.
        return InitializationRequest(
            appKey = appInfo.appKey,
            placementIds = placementIds,
            test = test,
            verbose = verbose,
            app = appInfo,
            device = deviceInfo.collectDeviceInfo(),
            sessionId = sessionInfo.sessionId,
            consent = consent.fetchConsent().consent,
            userProperties = userProperties.current(),
            abTests = abTests.current(),
        )
    }
}
