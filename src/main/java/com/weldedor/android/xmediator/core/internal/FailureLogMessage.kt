/*
 * Builds the failure log text on each call from the adapter's uuid, the request's placement id and
 * name, and the instance error.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError

class FailureLogMessage(
    private val adapter: ServerBidderAdapterHolder,
    private val instanceInfo: SlotRequest,
    private val error: InstanceError,
) : () -> String {

    override fun invoke() =
        "(${adapter.uuid}) (pid:${instanceInfo.placementId}) ${instanceInfo.name}: Failure with error $error"
}
