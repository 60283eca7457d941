/*
 * Supplies a fixed lazy log message, shared through one instance, saying additional consent data
 * is present.
 */
package com.weldedor.android.xmediator.core.internal

internal class AddtlConsentLog : () -> String {
    override fun invoke() = "IABTCF_AddtlConsent is present"

    companion object {
        val instance = AddtlConsentLog()
    }
}
