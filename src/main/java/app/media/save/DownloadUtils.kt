/*
 * Downloads a URL to a local file path and reports the outcome through DownloadCallback. An empty
 * url or path fails at once; an existing file with useCache set succeeds immediately with the
 * path. Otherwise a Downloader listener forwards progress, reports the path on completion, and
 * reports failure on both error and cancel, ignoring start and retry events.
 */
package app.media.save

import android.text.TextUtils
import app.download.util.DownloadTask
import app.download.util.DownloadListener
import app.download.util.Downloader
import java.io.File

object DownloadUtils {
    fun download(
        url: String?,
        path: String,
        callback: DownloadCallback<String>?,
        useCache: Boolean = true
    ) {
        // These early results are delivered on the caller's thread, before any download is queued.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            callback?.onFailure()
            return
        }
        val file = File(path)
        if (file.exists() && useCache) {
            callback?.onSuccess(path)
        } else {
            // Without the cache, any old file is removed so the new download starts from an empty
            // path.
            if (file.exists()) file.delete()
            Downloader.getInstance()
                .url(url)
                .path(path)
                .enqueue(object : DownloadListener() {
                    override fun onStart(task: DownloadTask?, fltLoad: Int, totalLength: Int) {
                    }

                    override fun onProgress(task: DownloadTask?, progress: Int, totalLength: Int) {
                        callback?.onProgress(progress, totalLength)
                    }

                    override fun onComplete(task: DownloadTask?) {
                        callback?.onSuccess(path)
                    }

                    override fun onError(task: DownloadTask?, e: Throwable?) {
                        callback?.onFailure()
                    }

                    // Cancellation is reported exactly like an error, so callers cannot tell the
                    // two apart.
                    override fun onCancel(task: DownloadTask?) {
                        callback?.onFailure()
                    }

                    override fun onRetry(task: DownloadTask?, currentRetryCount: Int, totalRetryCount: Int) {
                    }
                })
                .start()
        }
    }
}
