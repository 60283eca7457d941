/*
 * Messages about ad buffers: ReceiveJob names a placement, ReceiveResults carries a buffer, and
 * GetAdBuffer requests one with a result slot and its own CompletableJob.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

internal sealed class AdBufferCommand {

    internal data class ReceiveJob(
        val placement: Placement,
    ) : AdBufferCommand()

    internal data class ReceiveResults(
        val adBuffer: AdBuffer,
    ) : AdBufferCommand()

    /**
     * Each default instance gets a fresh Job, and the Job counts toward equality, so two requests
     * for the same placement are not equal.
     */
    data class GetAdBuffer(
        val placement: Placement,
        val adOpportunityTracker: AdOpportunityTracker?,
        public val job: CompletableJob = Job(),
        public var adBufferResult: AdBuffer? = null,
    ) : AdBufferCommand()

}
