package app.media.loader.engine.cache

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * A single CenterCrop instance is reused by every request instead of being built per call.
 */
object LoadDefaults {
    /**
     * The bitmap transformation that loadImage applies to every image.
     */
    @JvmField
    val DEFAULT_TRANSFORMATION = CenterCrop()
}
