package app.media.save

import android.text.TextUtils
import app.download.util.AppInfoUtils
import app.download.util.DownloadListener
import app.download.util.LiteMessageSix
import java.io.File

object DeviceUtils {
    fun download(
        url: String?,
        path: String,
        callback: DownloadCallback<String>?,
        useCache: Boolean = true
    ) {
        // A null or empty url or path fails at once, without starting a download.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            callback?.onFailure()
            return
        }
        val file = File(path)
        // With caching, any existing file at the path counts as success; its contents are not
        // checked.
        if (file.exists() && useCache) {
            callback?.onSuccess(path)
        } else {
            // Removes the old file so the new download starts from an empty path.
            if (file.exists()) file.delete()
            LiteMessageSix.getInstance()
                .url(url)
                .path(path)
                .enqueue(object : DownloadListener() {
                    override fun onStart(task: AppInfoUtils?, fltLoad: Int, totalLength: Int) {
                    }

                    override fun onProgress(task: AppInfoUtils?, progress: Int, totalLength: Int) {
                        callback?.onProgress(progress, totalLength)
                    }

                    override fun onComplete(task: AppInfoUtils?) {
                        callback?.onSuccess(path)
                    }

                    override fun onError(task: AppInfoUtils?, e: Throwable?) {
                        callback?.onFailure()
                    }

                    override fun onCancel(task: AppInfoUtils?) {
                        callback?.onFailure()
                    }

                    override fun onRetry(task: AppInfoUtils?, currentRetryCount: Int, totalRetryCount: Int) {
                    }
                })
                .start()
        }
    }
}
