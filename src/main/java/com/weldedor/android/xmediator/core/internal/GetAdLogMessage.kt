/*
 * Builds the getAd log text from the request only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class GetAdLogMessage(private val ad: AdRequest) : () -> Any {
    override fun invoke() = "getAd: $ad"
}
