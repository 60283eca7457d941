package com.drabenex.xmediator.core.utils

import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/**
 * Reads the advertising id from the platform client, found by class name so that the SDK does not
 * depend on it: "" when the client is absent, fails or the user limited ad tracking.
 */
internal class DeviceIdFetcher {
    fun fetchAdvertisingId(application: Application): String = try {
        val client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
        val info = client.getMethod("getAdvertisingIdInfo", Context::class.java).invoke(null, application)
        val limited = info?.javaClass?.getMethod("isLimitAdTrackingEnabled")?.invoke(info) == true
        if (info == null || limited) "" else info.javaClass.getMethod("getId").invoke(info) as? String ?: ""
    } catch (exception: Exception) {
        XMediatorLogger.debug(Category.Default) { "No advertising id: $exception" }
        ""
    } catch (error: LinkageError) {
        XMediatorLogger.debug(Category.Default) { "No advertising id: $error" }
        ""
    }
}
