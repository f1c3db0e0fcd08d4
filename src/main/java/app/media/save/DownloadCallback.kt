/*
 * Contract for asynchronous download results: a success value, progress counts, or failure.
 */
package app.media.save

interface DownloadCallback<T> {
    fun onSuccess(result: T)
    fun onProgress(current: Int, total: Int)
    fun onFailure()
}
