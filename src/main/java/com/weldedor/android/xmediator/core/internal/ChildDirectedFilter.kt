package com.weldedor.android.xmediator.core.internal

/**
 * Clears the advertising id (ifa) from the device signals when the user's consent
 * marks them as child-directed.
 */
internal class ChildDirectedFilter(private val consentRepository: ConsentDataSource) : SignalsProcessor {
    override suspend fun filterSignals(signals: DeviceSignals): DeviceSignals {
        val consent = consentRepository.fetchConsent()
        // isChildDirected() is compared with true, so a null (unknown) answer keeps the ifa just
        // like false.
        return if (consent.consent.isChildDirected() == true) {
            signals.copy(ifa = "")
        } else {
            signals
        }
    }
}
