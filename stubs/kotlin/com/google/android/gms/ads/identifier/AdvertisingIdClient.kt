// Stand-in of the platform advertising-id client (Google Play services' AdvertisingIdClient), which
// needs Play services on the device; the Robolectric device has none. Same class name and calls.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

class AdvertisingIdClient {
    /** The device's "limit ad tracking" setting is off. */
    class Info(private val advertisingId: String) {
        fun getId(): String = advertisingId

        fun isLimitAdTrackingEnabled(): Boolean = false
    }

    companion object {
        /** The per-install id: created once as a random UUID and kept in the app's preferences. */
        @JvmStatic
        fun getAdvertisingIdInfo(context: Context): Info = synchronized(this) {
            val preferences = context.getSharedPreferences("standin_advertising_id", Context.MODE_PRIVATE)
            val id = preferences.getString("id", null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).commit() }
            Info(id)
        }
    }
}
