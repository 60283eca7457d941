/*
 * Defines the contract for starting the SDK: initialize takes an activity, an app key and
 * settings, and answers through two callbacks, one with the InitResult and one with the
 * per-network MediationResult. status exposes progress as an InitializationStatus.
 */
package com.drabenex.xmediator.core.domain.initialization

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.domain.initialization.entities.InitializationStatus

internal interface Initializer {
    val status: InitializationStatus

    fun initialize(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit
    )
}
