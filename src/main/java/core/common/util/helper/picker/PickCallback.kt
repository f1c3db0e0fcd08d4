package core.common.util.helper.picker

import com.luck.picture.lib.entity.LocalMedia

/**
 * Result of one pick: the chosen media, or a cancel.
 */
interface PickCallback {
    /**
     * Also the call made when the picker returns no media.
     */
    fun onPicked(media: LocalMedia)
    fun cancel()
}
