package com.weldedor.android.xmediator.core.internal

internal typealias CoroutineDispatchers = com.drabenex.xmediator.core.utils.CoroutineDispatchers

internal typealias ServiceLocator = com.drabenex.xmediator.core.di.DependencyContainer
