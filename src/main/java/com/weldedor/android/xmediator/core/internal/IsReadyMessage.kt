/*
 * Constant message supplier that always returns the text isReady.
 */
package com.weldedor.android.xmediator.core.internal

internal object IsReadyMessage : () -> String {
    override fun invoke() = "isReady"
}
