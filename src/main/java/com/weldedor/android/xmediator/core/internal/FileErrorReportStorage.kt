/*
 * Stores each error report as error-<id>.json in an xmediator-errors folder under the app cache
 * directory, creating the folder on demand. Loading parses every matching file, and a file that
 * fails to parse is deleted. Every other failure in load, save or delete is swallowed by
 * runCatching. A failed save or delete does nothing, and a failed load gives an empty list.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import org.json.JSONException
import org.json.JSONObject

internal class FileErrorReportStorage(private val context: Application, private val timeProvider: TimeProvider) :
    ErrorReportStorage {

    override fun loadErrorReports(): List<ErrorReport> {
        return runCatching {
            listErrorReportFiles().mapNotNull { file ->
                try {
                    FileReader(file).use {
                        // The default timestamp divides now() by 1000, so a value of 5000 becomes
                        // 5 seconds.
                        JSONObject(it.readText()).parseErrorReport(timeProvider.now() / 1000)
                    }
                } catch (exception: JSONException) {
                    file.delete()
                    null
                }
            }
        }.getOrDefault(emptyList())
    }

    override fun saveErrorReport(errorReport: ErrorReport) {
        runCatching {
            val json = errorReport.toJson()
            val cacheDir = context.applicationContext.cacheDir
            val outputDir = File(cacheDir, "xmediator-errors")
            if (!outputDir.exists()) {
                outputDir.mkdir()
            }

            // Saving a report whose id already exists overwrites that file.
            val targetFile = File(outputDir, "error-${errorReport.id}.json")
            FileWriter(targetFile).use {
                it.write(json.toString())
            }
        }
    }

    fun listErrorReportFiles(): List<File> {
        val cacheDir = context.applicationContext.cacheDir
        val outputDir = File(cacheDir, "xmediator-errors")
        if (!outputDir.exists()) {
            outputDir.mkdir()
        }

        // list() returns null if the folder cannot be read, which yields an empty result.
        return (outputDir.list() ?: return emptyList())
            .filter { it.startsWith("error-") }
            .filter { it.endsWith(".json") }
            .map { File(outputDir, it) }
    }

    override fun deleteErrorReport(errorReport: ErrorReport) {
        runCatching {
            val cacheDir = context.applicationContext.cacheDir
            val outputDir = File(cacheDir, "xmediator-errors")
            if (!outputDir.exists()) {
                outputDir.mkdir()
            }
            // Deleting a report whose file is missing has no effect.
            File(outputDir, "error-${errorReport.id}.json").delete()
        }
    }
}
