/*
 * Adds a debuggingSuite category, tagged DEBUGGING-SUITE, to Category's companion as an extension
 * property.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import com.drabenex.xmediator.core.utils.logging.Category

private val DEBUGGING_SUITE = Category("DEBUGGING-SUITE")

internal val Category.Companion.debuggingSuite: Category
    get() = DEBUGGING_SUITE
