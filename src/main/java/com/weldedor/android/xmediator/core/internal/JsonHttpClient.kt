/*
 * Performs a blocking HTTP POST on the IO dispatcher and returns the response body as text. Both
 * the init call and the error reports use it.
 */
package com.weldedor.android.xmediator.core.internal

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * POSTs a JSON body and returns the response body; a non-2xx answer is an IOException.
 */
internal suspend fun postJson(url: String, body: String): String = withContext(Dispatchers.IO) {
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = TIMEOUT_MILLIS
        connection.readTimeout = TIMEOUT_MILLIS
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        // Reading responseCode afterwards completes the exchange, so the body has to be fully
        // written and its stream closed first.
        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        val status = connection.responseCode
        // Any status outside 200 to 299, such as 404 or 500, throws before the body is read. The
        // finally block still disconnects.
        if (status !in 200..299) throw IOException("HTTP $status from $url")
        connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
    } finally {
        connection.disconnect()
    }
}

/**
 * Ten seconds, applied separately to connecting and to reading.
 */
private const val TIMEOUT_MILLIS = 10_000
