package com.weldedor.android.xmediator.core.internal

/** Builds the log message showing the additional consent string. */
internal class ConsentStringLogMessage(
    private val consentString: String,
) : () -> String {
    /**
     * Built only when invoked, so the string is formatted only if logged.
     */
    override operator fun invoke(): String = "IABTCF_AddtlConsent contents: $consentString"
}
