package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal data class ErrorTrackingSettings(val maxReportsPerRun: Int = 20)

internal class ErrorReportsApi(private val baseUrl: String, private val gson: Gson) {

    /**
     * Posts the report's JSON with the context's entries (app, device, session...) beside its fields.
     */
    suspend fun send(report: ReportedAd, context: Map<String, Any?>): Either<Throwable, Unit> = withContext(Dispatchers.IO) {
        try {
            val body = report.toJson()
            val extra = JSONObject(gson.toJson(context))
            extra.keys().forEach { body.put(it, extra.get(it)) }
            val connection = URL("$baseUrl/errors").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                val status = connection.responseCode
                if (status in 200..299) success(Unit) else error(IOException("POST /errors answered HTTP $status"))
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            error(e)
        }
    }
}
