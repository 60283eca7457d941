/*
 * Keeps only the latest initialization response in memory. Each store overwrites the previous one,
 * and latest stays null until the first store.
 */
package com.weldedor.android.xmediator.core.internal

internal interface LocalLogsService {
    suspend fun store(response: InitializationResponse)
}

internal class LocalLogsServiceDefault : LocalLogsService {
    @Volatile
    var latest: InitializationResponse? = null
        private set

    override suspend fun store(response: InitializationResponse) {
        latest = response
    }
}
