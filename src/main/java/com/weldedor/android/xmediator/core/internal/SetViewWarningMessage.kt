/*
 * Constant supplier of the warning text StubBannerAdapter logs when its view is read.
 */
package com.weldedor.android.xmediator.core.internal

internal object SetViewWarningMessage : () -> String {
    override fun invoke() = "try to set AdPromiseEmbeddable"
}
