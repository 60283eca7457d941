package com.weldedor.android.xmediator.core.internal

import android.app.Application
import androidx.webkit.WebViewCompat
import com.drabenex.android.xmediator.device_properties.domain.DeviceProperty
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Collects WebView engine information (package name and version) on demand.
 *
 * The application reference must be set via [setApplication] before calling [collectWebViewInfo],
 * otherwise empty data will be returned.
 */
internal class WebViewInfoProvider : InfoProvider {

    /**
     * Null until setApplication and again after close; while null, collection returns an empty
     * map.
     */
    private var application: Application? = null

    /**
     * Collects WebView package info on demand.
     *
     * @return Map containing WebView info if available, empty map otherwise.
     */
    override fun collectWebViewInfo(infoLevel: SignalDefault): Map<String, Any> {
        // The toggle is read on every call, so turning it off stops collection without clearing
        // the application; infoLevel is not consulted.
        return if (XMediatorToggles.trackWebViewProperties) {
            application?.let { getWebViewPackage(it) } ?: emptyMap()
        } else {
            emptyMap()
        }
    }

    override fun setApplication(application: Application) {
        this.application = application
    }

    override fun close() {
        application = null
    }

    private fun getWebViewPackage(application: Application): Map<String, Any> {
        return try {
            val info = WebViewCompat.getCurrentWebViewPackage(application)
            // A null package info still yields both keys, each set to "unknown".
            val name = info?.packageName ?: "unknown"
            val version = info?.versionName ?: "unknown"

            mapOf(
                keyOf(DeviceProperty.WEB_VIEW_PACKAGE_NAME) to name,
                keyOf(DeviceProperty.WEB_VIEW_PACKAGE_VERSION) to version
            )
        } catch (exception: Exception) {
            // Any Exception is logged as a warning and becomes an empty map, so callers don't get
            // it thrown.
            XMediatorLogger.warning(Category.Default) {
                "WebView info collection error: ${exception.message}"
            }
            emptyMap()
        }
    }
}
