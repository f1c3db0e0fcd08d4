package app.download.util

/**
 * Download events, delivered on the main thread.
 */
abstract class DownloadListener {
    abstract fun onStart(task: AppInfoUtils?, fltLoad: Int, totalLength: Int)
    abstract fun onProgress(task: AppInfoUtils?, progress: Int, totalLength: Int)
    abstract fun onComplete(task: AppInfoUtils?)
    abstract fun onError(task: AppInfoUtils?, e: Throwable?)
    abstract fun onCancel(task: AppInfoUtils?)
    abstract fun onRetry(task: AppInfoUtils?, currentRetryCount: Int, totalRetryCount: Int)
}
