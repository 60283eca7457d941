/*
 * Wraps the debugging suite repository's selected-network lookup in one call and passes a null
 * answer through unchanged.
 */
package com.weldedor.android.xmediator.core.internal

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository

internal class GetSelectedNetwork(private val repository: DebuggingSuiteRepository) {
    suspend fun execute(): String? = repository.selectedNetwork()
}
