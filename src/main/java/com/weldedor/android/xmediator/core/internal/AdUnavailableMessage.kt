/*
 * Builds an "Ad unavailable" message naming the buffer request's placement, but only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

internal class AdUnavailableMessage(
    private val bufferRequest: AdBufferCommand.GetAdBuffer,
) : Function0<String> {
    override fun invoke(): String = "Ad unavailable ${bufferRequest.placement}"
}
