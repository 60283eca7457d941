/*
 * Converts ErrorReport to and from JSON with snake_case keys. Parsing requires id and type, and
 * getString throws JSONException if either is missing. A missing timestamp falls back to the given
 * default, a missing string becomes empty and a missing threads_count becomes 0. Serializing uses
 * putOpt, so null optional fields are left out.
 */
package com.weldedor.android.xmediator.core.internal

import org.json.JSONArray
import org.json.JSONObject

internal fun JSONObject.parseErrorReport(defaultTimestamp: Long): ErrorReport {
    val id = getString("id")
    val type = getString("type")
    return ErrorReport(
        id = id,
        type = type,
        timestampSeconds = optLong("timestamp_seconds", defaultTimestamp),
        component = optString("component"),
        message = optString("message"),
        threadsCount = optInt("threads_count"),
        stackTrace = optString("stacktrace"),
        toggles = optJSONArray("toggles")?.let { array ->
            (0 until array.length()).asSequence().map { array.getString(it) }.toSet()
        },
        abTests = optJSONArray("ab_tests")?.let { array ->
            (0 until array.length()).map { i ->
                val abTest = array.getJSONObject(i)
                // Each A/B test entry must have id, name and group, or parsing fails.
                AbTestInfo(abTest.getLong("id"), abTest.getString("name"), abTest.getString("group"))
            }
        }
    )
}

internal fun ErrorReport.toJson() = JSONObject().apply {
    put("id", id)
    put("timestamp_seconds", timestampSeconds)
    put("type", type)
    putOpt("threads_count", threadsCount)
    putOpt("component", component)
    putOpt("message", message)
    putOpt("stacktrace", stackTrace)
    putOpt("toggles", toggles?.let { JSONArray(it) })
    putOpt("ab_tests", abTests?.toJson())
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
