/*
 * Placeholder banner adapter that never produces an ad. Reading view logs a warning and returns
 * null, and assigning view is ignored. Load only logs a warning, and destroy does nothing. The
 * listeners and the impression flag are stored, but this class never calls or reads them.
 */
package com.weldedor.android.xmediator.core.internal

import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

class StubBannerAdapter : BannerAdapter {

    override var view: View?
        get() {
            XMediatorLogger.warning(Category.adPromise, SetViewWarningMessage)
            return null
        }
        set(value) {}

    override var loadListener: LoadableListener? = null

    override var showListener: AdapterShowListener? = null

    override var networkImpressionAware: Boolean = false

    override fun load() {
        XMediatorLogger.warning(Category.adPromise, LoadWarningMessage)
    }

    override fun destroy() {
    }
}
