package app.media.save

import android.Manifest
import android.content.Context
import app.media.save.gallery.AlbumUtils
import stringguard.runtime.codec.impl.StringDecoder
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.quarolia.show_utils.utils.MediaSaveError
import com.quarolia.show_utils.utils.MediaTyeInfo
import java.io.File

/**
 * 媒体保存对外入口
 *
 * 负责编排理封装整条保存流程：
 * 权限检查申请 -> 下载到临时路径 -> 写入系统相册 -> 清理临时文件，
 * 并通过 [SaveCallback] 将成功或失败结果回传给调用方。
 */
object MediaSaver {

    /**
     * 构建临时文件目标路径
     */
    private fun buildTempPath(context: Context, type: MediaTyeInfo, url: String): String {
        val builder = StringBuilder()
        builder.append(context.externalCacheDir?.absolutePath)
            .append(File.separator).append(StringDecoder.decode("")).append(File.separator)
        val name = when (type) {
            MediaTyeInfo.VIDEO -> StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode("")

            MediaTyeInfo.IMAGE -> StringDecoder.decode("") +
                    System.currentTimeMillis() +
                    StringDecoder.decode("")
        }
        return builder.append(name).toString()
    }
/*
    saveImage() / saveVideo()
        │
        ▼
    requestPermissionAndSave()
        ├── 权限拒绝 → onFailure(PERMISSION_DETAIN)
        └── 权限允许 → saveMedia()
                │
                ▼
            buildTempPath()
                │
                ▼
            DownloadUtils.download()
                ├── 下载失败 → onFailure(DOWNLOAD_FAILED)
                └── 下载成功
                        ├── 保存成功 → onSuccess()
                        └── 保存失败 → onFailure(SAVE_FAILED)
                    FileUtils.delete(tempPath)

 */


    /**
     * 权限检查和申请
     */
    private fun requestPermissionAndSave(
        context: Context,
        url: String,
        type: MediaTyeInfo,
        callback: SaveCallback
    ) {
        PermissionUtils.permission(Manifest.permission.READ_MEDIA_IMAGES)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() = saveMedia(context, url, type, callback)
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                    callback.onFailure(MediaSaveError.PERMISSION_DETAIN)
                }
            })
            .request()
    }

    /**
     * 保存媒体功能
     */
    private fun saveMedia(context: Context, url: String, type: MediaTyeInfo, callback: SaveCallback) {
        val tempPath = buildTempPath(context, type, url)
        DownloadUtils.download(url, tempPath, object : DownloadCallback<String> {
            override fun onProgress(currentLength: Int, totalLength: Int) {
                // 进度回调暂不处理
            }

            override fun onSuccess(data: String) {
                val ok = when (type) {
                    MediaTyeInfo.IMAGE -> AlbumUtils.saveImage(context, data)
                    MediaTyeInfo.VIDEO -> AlbumUtils.saveVideo(context, data)
                }
                if (ok) callback.onSuccess()
                else callback.onFailure(MediaSaveError.SAVE_FAILED)
                FileUtils.delete(tempPath)
            }

            override fun onFailure() {
                callback.onFailure(MediaSaveError.DOWNLOAD_FAILED)
            }
        })
    }

    // ─── 公开 API ────────────────────────────────────────────────────────────────

    /**
     * 保存图片到相册
     */
    fun saveImage(context: Context, url: String, callback: SaveCallback) =
        requestPermissionAndSave(context, url, MediaTyeInfo.IMAGE, callback)

    /**
     * 保存视频到相册
     */
    fun saveVideo(context: Context, url: String, callback: SaveCallback) =
        requestPermissionAndSave(context, url, MediaTyeInfo.VIDEO, callback)

}
