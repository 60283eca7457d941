package com.weldedor.android.xmediator.core.internal

// Maps cpm_last and impression_count keys to their bta counterparts.
internal fun normalizeKey(key: String): String {
    // For example, "hist_cpm_last" becomes "bta_hist_cpm" and "impression_count" becomes
    // "bta_count". The cpm_last check comes first, so a key containing both markers maps to cpm.
    return when {
        key.contains("cpm_last") ->
            "bta" + (if (key.contains("hist_")) "_hist" else "") + "_cpm"

        key.contains("impression_count") ->
            "bta" + (if (key.contains("hist_")) "_hist" else "") + "_count"

        else -> key
    }
}
