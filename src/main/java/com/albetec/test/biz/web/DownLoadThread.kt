/*
 * Streams the HTTP response body at url into a file in external storage and logs its path; any
 * Exception is only logged, never rethrown.
 */
package com.albetec.test.biz.web

import android.os.Environment
import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads url into the device's external storage, under the last segment of its path.
 */
class DownLoadThread(private val url: String) : Runnable {

    override fun run() {
        try {
            // A path like /files/app.apk gives app.apk; an empty path, or one ending in a slash,
            // gives download.
            val name = URL(url).path.substringAfterLast('/').ifEmpty { "download" }
            val file = File(Environment.getExternalStorageDirectory(), name)
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            Log.i("Download", "saved " + file.path)
        } catch (e: Exception) {
            Log.e("Download", "download of $url failed", e)
        }
    }
}
