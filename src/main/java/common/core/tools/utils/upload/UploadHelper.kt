/*
 * Copies the picked media into the app cache on a background thread, then reports the copy's
 * absolute path, or a failure, back on the main thread. open picks a ContentResolver stream or a
 * plain file stream from the source's scheme.
 */
package common.core.tools.utils.upload

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import com.quarolia.show_utils.base.expand.executeCached
import com.quarolia.show_utils.base.expand.postToMain
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Copies picked media to a local file and hands its path on.
 */
class UploadHelper private constructor() {

    fun upload(context: Context, localMedia: LocalMedia, completed: (String) -> Unit, failed: () -> Unit) {
        val source = localMedia.realPath ?: localMedia.path
        // Named from the media's file name, else from the source's last path segment; an earlier
        // copy with the same name is overwritten.
        val target = File(context.cacheDir, "upload_" + (localMedia.fileName ?: File(source ?: "").name))
        executeCached {
            try {
                open(context, source ?: "").use { input -> target.outputStream().use { input.copyTo(it) } }
                postToMain { completed(target.absolutePath) }
            } catch (e: Exception) {
                e.printStackTrace()
                postToMain { failed() }
            }
        }
    }

    private fun open(context: Context, source: String): InputStream =
        if (source.startsWith("content://") || source.startsWith("file://")) {
            // A null stream becomes an exception, which upload catches and reports as a failure.
            context.contentResolver.openInputStream(Uri.parse(source)) ?: throw IllegalStateException(source)
        } else {
            FileInputStream(source)
        }

    companion object {
        val instance: UploadHelper by lazy { UploadHelper() }
    }
}
