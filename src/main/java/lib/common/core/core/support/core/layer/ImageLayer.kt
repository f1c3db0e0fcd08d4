package lib.common.core.core.support.core.layer

import android.content.Context
import android.graphics.Bitmap

/**
 * One bitmap layer of the sticker editor; x and y are the top-left corner in dp.
 */
class ImageLayer(
    context: Context,
    @JvmField val bitmap: Bitmap,
    x: Float,
    y: Float,
    // Kept as passed; no caller asks for rotation, so nothing reads it.
    @JvmField val rotateImage: Boolean = false
) {
    /**
     * Positions are converted once, at construction; e.g. x = 10 dp at density 3 gives left = 30
     * px.
     */
    private val density = context.resources.displayMetrics.density

    /** Left edge in view pixels. */
    @JvmField val left = x * density

    /** Top edge in view pixels. */
    @JvmField val top = y * density
}
