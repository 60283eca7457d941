/*
 * Holds the feature-toggle names currently in effect and turns them into boolean switches read
 * across the SDK. Two sets are kept: one replaced wholesale through the public setToggles and one
 * through the module-internal setInternalToggles, and a name counts as present if either set
 * contains it. Each property re-checks membership on every read, so results follow the latest sets
 * with no caching. Most properties whose toggle name ends in "_disabled" negate the check, so
 * those features are on until the toggle arrives, while the rest stay off until their toggle is
 * sent. A few checks build the name from a network name and ad type, or combine two toggles.
 */
package com.drabenex.xmediator.core.utils

import java.util.Locale
import java.util.concurrent.ConcurrentSkipListSet
import kotlin.jvm.JvmStatic

/**
 * Singleton, so the two sets below are shared process-wide and every reader sees the same toggles.
 */
object XMediatorToggles {
    /**
     * ConcurrentSkipListSet allows lock-free reads from any thread and rejects null elements. A
     * Java caller passing a set that contains null gets a NullPointerException when it is copied.
     */
    @Volatile private var remoteToggles = ConcurrentSkipListSet<String>()
    @Volatile private var internalToggles = ConcurrentSkipListSet<String>()

    /**
     * Replaces rather than merges: passing an empty set removes every internal toggle. The
     * elements are copied into a new set, so later changes to the caller's set have no effect
     * here.
     */
    internal fun setInternalToggles(toggles: Set<String>) {
        internalToggles = ConcurrentSkipListSet(toggles)
    }

    /**
     * Builds a new set from both sources on each access, and a name held by both appears once. The
     * result is a snapshot and does not follow later calls to setToggles or setInternalToggles.
     */
    internal val all: Set<String> get() = remoteToggles + internalToggles
    /**
     * Matching is exact and case-sensitive on the full name, in either set, with no prefix or
     * pattern matching.
     */
    private fun hasToggle(name: String): Boolean {
        return remoteToggles.contains(name) || internalToggles.contains(name)
    }

    /**
     * Toggles without a negating suffix follow this shape: false until the named toggle is present
     * in either set.
     */
    internal val ffiLegacyComparisonEnabled: Boolean get() = hasToggle("ffi_legacy_comparison_enabled")

    internal val isRemoteLoggingDisabled: Boolean get() = hasToggle("xmediator_remote_logging_disabled")

    internal val isLatencyFixDisabled: Boolean get() = hasToggle("xmediator_latency_fix_disabled")

    internal val adRepositorySessionScopeEnabled: Boolean get() = hasToggle("ad_repository_session_scope")

    /**
     * Negated check: true while no set holds the toggle, so an empty or never-set list leaves this
     * feature on.
     */
    internal val debuggingSuiteHeliumAdapters: Boolean get() = !hasToggle("debugging_suite_helium_adapters_disabled")

    internal val debuggingSuiteDeveloperSettings: Boolean get() = hasToggle("debugging_suite_developer_settings")

    internal val isDebuggingSuiteEventViewerEnabled: Boolean get() = !hasToggle("debugging_suite_event_viewer_disabled")

    internal val initMessageLogEnabled: Boolean get() = !hasToggle("xmediator_init_message_log_disabled")

    internal val isAdRepositoryNoBuffer: Boolean get() = hasToggle("ad_repository_no_buffer")

    internal val isAdRepositoryNoBufferFastFillDisable: Boolean get() = hasToggle("ad_repository_no_buffer_fast_fill_disabled")

    internal val isAdRepositorySmallCache: Boolean get() = hasToggle("ad_repository_small_cache")

    internal val isInstanceCachingEnabled: Boolean get() = hasToggle("instance_caching")

    internal val isInstanceCachingNotLimitEnabled: Boolean get() = hasToggle("instance_caching_no_limit")

    internal val adRepositoryWaterfallStopEnabled: Boolean get() = !hasToggle("ad_repository_waterfall_stop_disabled")

    /**
     * Both conditions are needed. With instance_caching absent this is false even when the
     * disabling toggle is also absent; with {instance_caching} alone it is true.
     */
    internal val isInstanceCachingAlreadyLoadedEnabled: Boolean
        get() = !hasToggle("instance_caching_already_loaded_disabled")
                && isInstanceCachingEnabled

    internal val xifaInAdapterEnabled: Boolean get() = hasToggle("xifa_in_adapter")

    internal val isInstanceSoftTimeoutEnabled: Boolean get() = !hasToggle("instance_soft_timeout_disabled")

    internal val isAdRepositoryFillDelay: Boolean get() = hasToggle("ad_repository_fill_delay")

    /**
     * Public entry point; a null network name yields false without consulting any toggle.
     */
    fun autorefreshNetworkSdkEnabled(networkName: String?): Boolean {
        return if (networkName != null) {
            val name = networkName.lowercase(Locale.ENGLISH)
            // Either the blanket toggle or the per-network one is enough, and no disabling toggle
            // is checked here. For networkName "AdMob" the second name checked is
            // autorefresh_admob_sdk_enabled.
            hasToggle("autorefresh_all_networks_sdk_enabled") || hasToggle("autorefresh_${name}_sdk_enabled")
        } else {
            false
        }
    }

    internal val useClientLifecycleId: Boolean get() = !hasToggle("use_client_lifecycle_id_disabled")

    internal val isCircuitBreakerEnabled: Boolean get() = !hasToggle("xmediator_is_circuit_breaker_disabled")

    internal val isTrackPerceivedAdLatencyEnabled: Boolean get() = hasToggle("track_perceived_ad_latency")

    internal val isApplicationErrorTrackingEnabled: Boolean get() = !hasToggle("xmediator_is_application_error_tracking_disabled")

    internal val isSendReportsRetryEnabled: Boolean get() = !hasToggle("xmediator_send_error_reports_retry_disabled")

    internal val isSendReportsToApiEnabled: Boolean get() = !hasToggle("xmediator_send_error_reports_to_api_disabled")

    internal val adapterVersionsEnabled: Boolean get() = !hasToggle("xmediator_adapter_versions_disabled")

    /**
     * Distinct from ad_repository_1_0 below: because matching is exact, each flag needs its own
     * toggle name and one never switches the other.
     */
    internal val isAdRepository: Boolean get() = hasToggle("ad_repository")

    internal val adRepository_1_0: Boolean get() = hasToggle("ad_repository_1_0")

    internal val carrierInfoEnabled: Boolean get() = !hasToggle("carrier_info_disabled")

    internal val contextDisableDefaultProvider: Boolean get() = hasToggle("context_disable_default_provider")

    internal val sendABTestsInErrors: Boolean get() = hasToggle("send_ab_tests_in_errors")

    internal val bannerImpressionErrorEnabled: Boolean get() = !hasToggle("banner_impression_error_disabled")

    internal val forceTestDevice: Boolean get() = hasToggle("xmediator_force_test_device")

    internal val hasConsentByHasUserConsentEnabled: Boolean get() = hasToggle("hasconsent_by_hasuserconsent")

    internal val doNotSellFalseOnNull: Boolean get() = hasToggle("donotsell_false_on_null")

    internal val gdprAppliesByEconomicAreaEnabled: Boolean get() = hasToggle("gdprapplies_by_economicarea")

    internal val trackNativeCrashes: Boolean get() = hasToggle("track_native_crashes")

    internal val clearTimeControlCallbackOnCancel: Boolean get() = !hasToggle("clear_timeout_control_callback_disabled")

    internal val detectStrictModeViolationsEnabled: Boolean get() = hasToggle("xmediator_detect_strict_mode_violations_enabled")

    /**
     * Despite the Disabled suffix this is not negated: it is true only when the toggle is present.
     * The same holds for the other properties whose names end in Disabled or Disable.
     */
    internal val bannerExponentialBackoffDisabled: Boolean get() = hasToggle("xmediator_banner_exponential_backoff_disabled")

    internal val isWaterfallPacingEnabled: Boolean get() = !hasToggle("waterfall_pacing_disabled")

    internal val isAllowBannerReloadingEnabled: Boolean get() = !hasToggle("xmediator_allow_banner_ads_reloading_disabled")

    internal val adRepositoryBannerEnabled: Boolean get() = !hasToggle("ad_repository_ban_disabled")

    internal val bannerNetworkMissingImpression: Boolean get() = hasToggle("banner_network_missing_impression")

    internal val isConsentResolverEnabled: Boolean get() = hasToggle("adapter_consent_resolver")

    internal val trackingEnabled: Boolean get() = !hasToggle("xmediator_tracking_disabled")

    internal val crashTrackingEnabled: Boolean get() = !hasToggle("xmediator_crash_tracking_disabled")

    internal val anrTrackingEnabled: Boolean get() = !hasToggle("xmediator_anr_tracking_disabled")

    internal val devicePropertiesEnabled: Boolean get() = !hasToggle("xmediator_device_properties_tracking_disabled")

    internal val trackWebViewProperties: Boolean get() = hasToggle("track_web_view_properties")

    internal val healthTrackingEnabled: Boolean get() = hasToggle("xmediator_health_tracking_enabled")

    internal val isClientSessionIdForStatsEnabled: Boolean get() = !hasToggle("client_session_id_for_stats_disabled")

    internal val clientSessionResetDisabled: Boolean get() = hasToggle("client_session_reset_disabled")

    internal val reportedEcpmOverride: Boolean get() = !hasToggle("reported_ecpm_override_disabled")

    internal val impressionEcpmOverrideEnabled: Boolean get() = !hasToggle("impression_ecpm_override_disabled")

    internal val isDebuggerSuiteEnabled: Boolean get() = !hasToggle("xmediator_debugger_suite_disabled")

    internal val isDebuggerSuiteShakeDetectionEnabled: Boolean get() = !hasToggle("xmediator_debugger_suite_shake_detection_disabled")

    /**
     * Also false whenever the debugger suite is turned off, so xmediator_debugger_suite_disabled
     * switches off live testing as well.
     */
    internal val liveTestingEnabled: Boolean get() = !hasToggle("xmediator_live_testing_disabled") && isDebuggerSuiteEnabled
    internal val isCleanWaterfallCacheEnabled: Boolean get() = !hasToggle("xmediator_is_clean_waterfall_cache_disabled")

    internal val isCMPConsentStringEnabled: Boolean get() = !hasToggle("xmediator_consent_strings_disabled")

    internal val isConsentInformationEnabled: Boolean get() = !hasToggle("xmediator_consent_information_disabled")

    internal val isFastFirstImpressionEnabled: Boolean get() = !hasToggle("xmediator_fast_first_impression_disabled")

    internal val bannerAppBidderSizeEnabled: Boolean get() = !hasToggle("xmediator_banner_app_bidder_size_disabled")

    internal val bannerRequestCancellingFixEnabled: Boolean get() = !hasToggle("xmediator_banner_request_cancelling_fix_disabled")

    internal val isBannerBlockDescendantsFocusabilityEnabled: Boolean get() = !hasToggle("xmediator_banner_block_descendants_focusability_disabled")

    internal val isMinCacheSizeExtended: Boolean get() = hasToggle("min_cache_size_extended")

    internal val isPopulateExtrasEnabled: Boolean get() = hasToggle("xmediator_populate_extras_enabled")

    internal val useTopActivity: Boolean get() = hasToggle("context_use_top_activity")

    internal val useTopActivities: Boolean get() = hasToggle("context_use_top_activities")

    internal val fullscreenRelaxedStateMachineEnabled: Boolean get() = hasToggle("xmediator_fullscreen_relaxed_state_machine_enabled")

    internal val isBannerManualLoadForceAutorefreshEnabled: Boolean get() = hasToggle("banner_manual_load_force_autorefresh")

    internal val isBufferEnabled: Boolean get() = !hasToggle("xmediator_buffer_disabled")

    internal val isDebuggingSuiteHeliumMetaAdapterEnabled: Boolean get() = hasToggle("debugging_suite_helium_meta_adapter")

    internal val isFullscreenScreenshotsReportEnabled: Boolean get() = hasToggle("fullscreen_screenshots_report")

    internal val isAllowBannerDisableAutorefresh: Boolean get() = hasToggle("xmediator_allow_banner_disable_autorefresh")

    internal val statsLocalEnabled: Boolean get() = !hasToggle("xmediator_historic_cpm_load_stats_properties_disabled")

    internal val isCleanSavedIsChildDirectedEnabled: Boolean get() = hasToggle("xmediator_clean_saved_is_child_directed_enabled")

    internal val viewabilityObstructionDisabled: Boolean get() = hasToggle("banner_viewability_obstructed_disabled")

    internal val viewabilityTransparencyDisabled: Boolean get() = hasToggle("banner_viewability_transparency_disabled")

    internal val viewabilityTransparencyRestrictiveEnabled: Boolean get() = hasToggle("banner_viewability_restrictive_transparency")

    internal val isBackgroundPostbidEnabled: Boolean get() = hasToggle("background_postbid_enabled")

    internal val isPostbidAfterFfiEnabled: Boolean get() = hasToggle("postbid_after_ffi")

    internal val isDynamicStatsEnabled: Boolean get() = !hasToggle("dynamic_stats_disabled")

    internal val isMetaViaAdMobDebugEnabled: Boolean get() = hasToggle("xmediator_is_meta_via_admob_debug_enabled")

    internal val isRequestBodyCompressionEnabled: Boolean get() = !hasToggle("request_body_compression_disabled")

    internal val memoryProviderFix: Boolean get() = hasToggle("memory_provider_fix")

    internal val isFixConsecutiveInitializationEnabled: Boolean get() = !hasToggle("xmediator_fix_consecutive_initialization_disabled")

    internal val isAppDisabled: Boolean get() = hasToggle("xmediator_app_disabled")

    /**
     * Fixes the ad type to banner; isImpressionEnabled resolves the toggle names and their
     * precedence.
     */
    internal fun trackNetworkSdkBannerImpressionEnabled(networkName: String?): Boolean {
        return isImpressionEnabled(networkName, "banner")
    }

    internal fun trackNetworkSdkFullscreenImpressionEnabled(networkName: String?): Boolean {
        return isImpressionEnabled(networkName, "fullscreen")
    }

    // Enabled for all networks or this network, unless explicitly disabled for this network.
    private fun isImpressionEnabled(networkName: String?, adType: String): Boolean {
        // Without a network name no per-network toggle can be built, so even the all-networks
        // toggle is ignored and the result is false.
        if (networkName == null) return false
        val name = networkName.lowercase(Locale.ENGLISH)
        // The per-network disable wins over both enables. Example with name "Meta" and type
        // banner: toggles {xmediator_all_networks_sdk_banner_impression_enabled,
        // xmediator_meta_sdk_banner_impression_disabled} give false; dropping the second gives
        // true.
        return (hasToggle("xmediator_all_networks_sdk_${adType}_impression_enabled") ||
                hasToggle("xmediator_${name}_sdk_${adType}_impression_enabled")) &&
                !hasToggle("xmediator_${name}_sdk_${adType}_impression_disabled")
    }

    @JvmStatic
    fun setToggles(toggles: Set<String>) {
        // The new set is filled before it replaces the old one, so a concurrent reader sees
        // either the old set or the new one, never an empty one.
        remoteToggles = ConcurrentSkipListSet(toggles)
    }
}
