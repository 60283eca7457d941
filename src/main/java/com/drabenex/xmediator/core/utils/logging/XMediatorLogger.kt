package com.drabenex.xmediator.core.utils.logging

import android.util.Log

/**
 * Messages are lambdas so that a message is only built when it is logged.
 */
object XMediatorLogger {
    fun debug(category: Category, message: () -> Any) = log(Log.DEBUG, category, message)

    fun info(category: Category, message: () -> Any) = log(Log.INFO, category, message)

    fun warning(category: Category, message: () -> Any) = log(Log.WARN, category, message)

    fun error(category: Category, message: () -> Any) = log(Log.ERROR, category, message)

    private fun log(priority: Int, category: Category, message: () -> Any) {
        Log.println(priority, category.name, message().toString())
    }
}
