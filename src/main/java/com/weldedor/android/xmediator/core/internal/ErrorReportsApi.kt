/*
 * Sends one error report to the backend's errors endpoint as a single JSON object. Every failure,
 * an HTTP error status included, comes back as an Either error rather than a throw.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.google.gson.Gson
import org.json.JSONObject

internal data class ErrorTrackingSettings(val maxReportsPerRun: Int = 20)

internal class ErrorReportsApi(private val baseUrl: String, private val gson: Gson) {

    /**
     * Posts the report's JSON with the context's entries (app, device, session...) beside its fields.
     */
    suspend fun send(report: ErrorReport, context: Map<String, Any?>): Either<Throwable, Unit> =
        try {
            val body = report.toJson()
            val extra = JSONObject(gson.toJson(context))
            // JSONObject.put replaces a key that already exists, so a context entry with the same
            // name as a report field overwrites that field.
            extra.keys().forEach { body.put(it, extra.get(it)) }
            postJson("$baseUrl/errors", body.toString())
            success(Unit)
        } catch (e: Exception) {
            error(e)
        }
}
