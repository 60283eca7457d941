/*
 * Parses a segment rule string shaped as type~values and answers whether an id is in the parsed
 * value list.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class SegmentFilter : SegmentRule {
    private var type: String? = null

    private var values: List<String>? = null

    /**
     * Returns null rather than false when no value list was parsed, so callers can tell "no list"
     * apart from "not listed".
     */
    override fun containsId(id: Int): Boolean? {
        return values?.contains(id.toString())
    }

    /**
     * Values are cleared on every call, so a config without a list leaves no stale ids behind.
     */
    override fun parseConfig(config: String?) {
        values = null
        if (config == null) {
            this.type = null
        } else {
            val split = config.split("~")
            if (split.isNotEmpty()) {
                type = split[0]
                // Only types 1 and 2 read a list. For example, "1~10.20" gives values 10 and 20,
                // so containsId(20) is true. "3~5" keeps type 3 with no values.
                if (type == "1" || type == "2") {
                    if (split.size > 1) {
                        values = split[1].split(".")
                    }
                }
            } else XMediatorLogger.error(Category.segmentation, ParseErrorMessage(config))
        }
    }
}
