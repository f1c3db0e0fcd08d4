package app.download.util

/**
 * One download task: the URL fetched and the file path written.
 */
class DownloadTask(val url: String, val path: String)
