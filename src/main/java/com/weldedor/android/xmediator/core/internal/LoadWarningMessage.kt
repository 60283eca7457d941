/*
 * Constant supplier of the warning text StubBannerAdapter logs from load.
 */
package com.weldedor.android.xmediator.core.internal

internal object LoadWarningMessage : () -> String {
    override fun invoke() = "try to load AdPromiseEmbeddable"
}
