/*
 * Log categories that each wrap a name; the logger passes that name to Android's log as the tag.
 */
package com.drabenex.xmediator.core.utils.logging

class Category(val name: String) {
    override fun toString() = name

    companion object {
        val initialization = Category("INITIALIZATION")
        val adRepository = Category("AD-REPOSITORY")
        val Default = Category("XMEDIATOR")
    }
}
