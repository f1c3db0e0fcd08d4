/*
 * Callbacks for one download's events, each receiving the task it concerns.
 */
package app.download.util

/**
 * Download events, delivered on the main thread.
 */
abstract class DownloadListener {
    /**
     * Downloader passes 0 as fltLoad and the response's content length as totalLength.
     */
    abstract fun onStart(task: DownloadTask?, fltLoad: Int, totalLength: Int)
    abstract fun onProgress(task: DownloadTask?, progress: Int, totalLength: Int)
    abstract fun onComplete(task: DownloadTask?)
    abstract fun onError(task: DownloadTask?, e: Throwable?)
    abstract fun onCancel(task: DownloadTask?)
    abstract fun onRetry(task: DownloadTask?, currentRetryCount: Int, totalRetryCount: Int)
}
