/*
 * Bundles the dispatchers; main is lazy, so Dispatchers.Main is looked up only on first use.
 */
package com.drabenex.xmediator.core.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineDispatchers(
    val main: Lazy<CoroutineDispatcher> = lazy { Dispatchers.Main },
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
)
