package com.weldedor.android.xmediator.core.internal

import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

/**
 * id and type are required: getString throws JSONException when either is missing, which makes the
 * storage delete the file.
 */
internal fun JSONObject.parseErrorReport(defaultTimestamp: Long): ReportedAd {
    val id = getString("id")
    val type = getString("type")
    optLong("date", 0L).takeIf { it > 0L }?.let { Date(it) }
    return ReportedAd(
        id = id,
        type = type,
        timeoutMs = optLong("timestamp_seconds", defaultTimestamp),
        placement = optString("component"),
        label = optString("message"),
        priority = optInt("threads_count"),
        auctionId = optString("stacktrace"),
        tags = optJSONArray("toggles")?.let { array ->
            (0 until array.length()).asSequence().map { array.getString(it) }.toSet()
        },
        networks = optJSONArray("ab_tests")?.let { array ->
            (0 until array.length()).map { i ->
                val abTest = array.getJSONObject(i)
                // Every AB test entry needs id, name and group, or parsing throws.
                AbTestInfo(abTest.getLong("id"), abTest.getString("name"), abTest.getString("group"))
            }
        }
    )
}

/**
 * Keys mirror those read by parseErrorReport; putOpt skips null values, so absent fields are
 * omitted rather than written as null.
 */
internal fun ReportedAd.toJson() = JSONObject().apply {
    put("id", id)
    put("timestamp_seconds", timeoutMs)
    put("type", type)
    putOpt("threads_count", priority)
    putOpt("component", placement)
    putOpt("message", label)
    putOpt("stacktrace", auctionId)
    putOpt("toggles", tags?.let { JSONArray(it) })
    putOpt("ab_tests", networks?.let { it.toJson() })
}

internal fun List<AbTestInfo>.toJson() = JSONArray().also { array ->
    forEach { abTest ->
        array.put(JSONObject().apply {
            put("id", abTest.id)
            put("name", abTest.name)
            put("group", abTest.group)
        })
    }
}
