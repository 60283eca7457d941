/*
 * Contract for network configuration storage: a suspend fetch keyed by a string, per-network
 * timestamps, a timeout, listeners, removal and clearing.
 */
package com.weldedor.android.xmediator.core.internal

interface NetworkRepository {
    suspend fun fetchNetworkConfig(s: String): NetworkResponse
    fun clear()
    fun setTimeout(timeout: Long)
    fun addListener(listener: NetworkListener)
    fun removeNetwork(s: String)
    fun putTimestamp(network: String, value: Long)
    fun getNetworks(): List<String>
}
