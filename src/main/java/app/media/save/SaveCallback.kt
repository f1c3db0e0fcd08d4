package app.media.save

import com.quarolia.show_utils.utils.MediaSaveError

/**
 * 媒体保存回调接口
 */
interface SaveCallback {
    fun onSuccess()
    fun onFailure(error: MediaSaveError)
}
