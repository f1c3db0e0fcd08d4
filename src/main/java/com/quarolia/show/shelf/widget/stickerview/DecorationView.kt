package com.quarolia.show.shelf.widget.stickerview

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat

/**
 * What the editor draws around the selected element: the outline paint and the two control
 * bitmaps (placeholder shapes).
 */
object DecorationView {

    /** Outline of the selected element. */
    @JvmField
    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    /** Paint for the control bitmaps. */
    @JvmField
    val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    var replaceBitmap: Bitmap? = null
        private set

    var deleteBitmap: Bitmap? = null
        private set

    /** Side of a control, in pixels; 0 until loaded. */
    var controlSize = 0f
        private set

    /**
     * Loads the paints and control bitmaps; later calls keep what is loaded.
     */
    @JvmStatic
    fun init(resources: Resources, context: Context) {
        // replaceBitmap is set after the paints and controlSize, so a non-null value means
        // everything is loaded.
        if (replaceBitmap != null) return
        val density = resources.displayMetrics.density
        borderPaint.strokeWidth = 2 * density
        borderPaint.color =
            ResourcesCompat.getColor(resources, android.R.color.holo_blue_light, context.theme)
        // The controls are 24 dp wide, e.g. 72 px at density 3.
        controlSize = 24 * density
        replaceBitmap = control(
            ResourcesCompat.getColor(resources, android.R.color.holo_green_dark, context.theme),
            false
        )
        deleteBitmap = control(
            ResourcesCompat.getColor(resources, android.R.color.holo_red_dark, context.theme),
            true
        )
    }

    // A filled circle with a white cross (delete) or a white ring (replace).
    private fun control(color: Int, cross: Boolean): Bitmap {
        // Truncated to whole pixels, e.g. 24 * 2.625 = 63 px.
        val size = controlSize.toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val half = size / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        // The radius is half the side, so the filled circle touches all four edges.
        canvas.drawCircle(half, half, half, paint)
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        // The white stroke is a tenth of the side, e.g. 7.2 px for a 72 px control.
        paint.strokeWidth = size / 10f
        // The mark spans 30% to 70% of the side. For 72 px the inset is 21.6 px, and the ring
        // radius (half - inset) is 14.4 px.
        val inset = size * 0.3f
        if (cross) {
            canvas.drawLine(inset, inset, size - inset, size - inset, paint)
            canvas.drawLine(size - inset, inset, inset, size - inset, paint)
        } else {
            canvas.drawCircle(half, half, half - inset, paint)
        }
        return bitmap
    }
}
