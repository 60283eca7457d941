/*
 * Returns the A/B tests SdkConfiguration currently holds, or null.
 */
package com.weldedor.android.xmediator.core.internal

internal class AbTestService {
    fun current(): List<AbTestInfo>? = SdkConfiguration.abTests
}
