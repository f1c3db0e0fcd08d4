/*
 * Each instance from getInstance is configured with chained url, path and enqueue calls and then
 * started. start copies those values into a DownloadTask and a local listener, so setter calls
 * after start do not affect the download already running. All instances share one lazily built
 * OkHttpClient. The listener gets onStart once headers arrive, then onProgress and onComplete
 * together after the whole body is written, or onError for any failure.
 */
package app.download.util

import com.quarolia.show_utils.base.expand.executeDownload
import com.quarolia.show_utils.base.expand.postToMain
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads url to path with OkHttp off the main thread; the listener hears of it on the main thread.
 */
class Downloader private constructor() {

    private var url: String = ""
    private var path: String = ""
    private var listener: DownloadListener? = null

    /**
     * A null url becomes an empty string, which Request.Builder rejects inside the try in start,
     * so it surfaces as onError.
     */
    fun url(url: String?): Downloader = apply { this.url = url ?: "" }

    fun path(path: String): Downloader = apply { this.path = path }

    fun enqueue(listener: DownloadListener): Downloader = apply { this.listener = listener }

    fun start() {
        val task = DownloadTask(url, path)
        val listener = listener
        executeDownload {
            try {
                // A non-2xx status becomes an IOException carrying the status code, handled by the
                // catch below.
                client.newCall(Request.Builder().url(task.url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException(response.code.toString())
                    val body = response.body ?: throw IOException(response.code.toString())
                    // OkHttp reports -1 when no length is known, so total can be -1; lengths above
                    // Int.MAX_VALUE wrap on toInt.
                    val total = body.contentLength().toInt()
                    postToMain { listener?.onStart(task, 0, total) }
                    val file = File(task.path)
                    file.parentFile?.mkdirs()
                    var loaded = 0
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                loaded += read
                            }
                        }
                    }
                    postToMain {
                        listener?.onProgress(task, loaded, total)
                        listener?.onComplete(task)
                    }
                }
            } catch (e: Exception) {
                // Deletes any partly written file before the error is posted.
                File(task.path).delete()
                postToMain { listener?.onError(task, e) }
            }
        }
    }

    companion object {
        private val client by lazy { OkHttpClient() }

        @JvmStatic
        fun getInstance(): Downloader = Downloader()
    }
}
