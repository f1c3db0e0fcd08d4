/*
 * Opens the PictureSelector gallery for a single image and turns its result into one call on
 * PickCallback: onPicked with the first chosen item, or cancel when the picker is closed or
 * returns nothing. Thumbnails, album covers and grid cells are drawn by the nested GlideEngine,
 * which forwards every request to Glide.
 */
package core.common.util.helper.picker

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle

/**
 * Opens the picture picker for one image.
 */
object PickerHelper {

    fun request(activity: Activity, style: PictureSelectorStyle, callback: PickCallback) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(style)
            .setImageEngine(GlideEngine)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty result is treated like a cancel, so each result ends in
                    // exactly one callback call.
                    val media = result?.firstOrNull() ?: return callback.cancel()
                    callback.onPicked(media)
                }

                override fun onCancel() {
                    callback.cancel()
                }
            })
    }

    /**
     * Loads the picker's thumbnails with Glide.
     */
    private object GlideEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            // Sizes the load to the given width and height instead of measuring the view.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            // Album covers and grid cells are center-cropped to fill their views.
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        /**
         * Stops and restarts all Glide loads tied to this context when the picker asks.
         */
        override fun pauseRequests(context: Context) {
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }
}
