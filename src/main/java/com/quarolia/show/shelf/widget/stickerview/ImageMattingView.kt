/*
 * Adds press-and-release handling for two control bitmaps drawn over the current selection, plus
 * bitmap swapping for elements built from layers. Touches are checked against the controls first.
 * Any touch that does not start on a control goes to ElementContainerView, which selects and
 * drags. The base class's move-start, removal and gesture-end hooks are forwarded to one Callback,
 * along with replace presses.
 */
package com.quarolia.show.shelf.widget.stickerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import appkit.core.ui.widget.sticker.element.listener.MattingListener
import lib.common.core.core.support.core.layer.ImageLayer

/**
 * The sticker editor: image layers that can be selected and dragged; the selected one shows a
 * replace control (top-left corner) and a delete control (top-right corner).
 */
class ImageMattingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ElementContainerView(context, attrs) {

    interface Callback {
        fun onReplaceClick()

        fun onDeleteClick()

        fun onMoveStart()

        fun onFinish()

        fun onScaleChange(scale: Int)
    }

    /**
     * An element made from an [ImageLayer]; its bitmap can be swapped.
     */
    class MattingElement(layer: ImageLayer) : Element(layer.bitmap, layer.left, layer.top) {
        private var onMatting: MattingListener? = null
        private var onCutout: MattingListener? = null
        private var onRestore: MattingListener? = null

        fun setOnMatting(callback: MattingListener) {
            onMatting = callback
        }

        fun setOnCutout(callback: MattingListener) {
            onCutout = callback
        }

        fun setOnRestore(callback: MattingListener) {
            onRestore = callback
        }

        // Draws the new bitmap at the same corner and width; a recycled bitmap is refused.
        internal fun matting(newBitmap: Bitmap) {
            // A recycled bitmap cannot be drawn, and a zero width would divide by zero below, so
            // both report failure and keep the old bitmap.
            if (newBitmap.isRecycled || newBitmap.width == 0) {
                onMatting?.onFailure(this)
                return
            }
            // For example, a rect 200 wide given a 400x600 bitmap becomes 200 * 600 / 400 = 300
            // tall.
            rect.bottom = rect.top + rect.width() * newBitmap.height / newBitmap.width
            bitmap = newBitmap
            onMatting?.onSuccess(this)
        }
    }

    private var callback: Callback? = null

    // 0 = none, else the control pressed at ACTION_DOWN.
    private var pressedControl = NONE

    init {
        // Appended after the base class's select, move and remove binders; its listener only
        // redraws on success.
        consumers.add(MattingBinder(object : MattingListener {
            override fun onSuccess(element: Element) {
                invalidate()
            }

            override fun onFailure(element: Element) {
                // The old bitmap stays.
            }
        }))
    }

    /**
     * The element starts at the layer's left and top at full bitmap size, then addElement may
     * shrink it to fit a laid-out view.
     */
    fun addLayer(layer: ImageLayer, select: Boolean) {
        addElement(MattingElement(layer), select)
    }

    /** Swaps the bitmap of the selected element; nothing happens when none is selected. */
    fun setBitmap4CurSelectElement(bitmap: Bitmap) {
        (selectedElement as? MattingElement)?.matting(bitmap)
    }

    fun setOnReplaceClickCallBack(callback: Callback) {
        this.callback = callback
    }

    override fun onElementMoveStart(element: Element) {
        callback?.onMoveStart()
    }

    override fun onElementRemoved(element: Element) {
        callback?.onDeleteClick()
    }

    /**
     * Runs at the end of a gesture handled by the base class; control presses return before
     * reaching it.
     */
    override fun onGestureEnd() {
        callback?.onFinish()
    }

    /**
     * Returns null with nothing selected, or while DecorationView has not loaded a control size.
     */
    private fun controlRect(control: Int): RectF? {
        val rect = selectedElement?.rect ?: return null
        val half = DecorationView.controlSize / 2
        if (half == 0f) return null
        val x = if (control == REPLACE) rect.left else rect.right
        // Centred on the chosen top corner; with controlSize 48 and a top-right corner at (300,
        // 100), the delete rect spans 276 to 324 by 76 to 124.
        return RectF(x - half, rect.top - half, x + half, rect.top + half)
    }

    /**
     * Delete is tested first, so where the controls overlap (a rect narrower than one control)
     * delete wins.
     */
    private fun controlAt(x: Float, y: Float): Int = when {
        controlRect(DELETE)?.contains(x, y) == true -> DELETE
        controlRect(REPLACE)?.contains(x, y) == true -> REPLACE
        else -> NONE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        controlRect(REPLACE)?.let { r ->
            DecorationView.replaceBitmap?.let {
                canvas.drawBitmap(it, null, r, DecorationView.bitmapPaint)
            }
        }
        controlRect(DELETE)?.let { r ->
            DecorationView.deleteBitmap?.let {
                canvas.drawBitmap(it, null, r, DecorationView.bitmapPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A control takes the whole gesture; it acts when the finger lifts on it.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressedControl = controlAt(event.x, event.y)
                if (pressedControl != NONE) return true
            }

            // While a control is held, moves are consumed so the element beneath is not dragged.
            MotionEvent.ACTION_MOVE -> if (pressedControl != NONE) return true

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (pressedControl != NONE) {
                val control = pressedControl
                pressedControl = NONE
                // The action runs only when the finger lifts on the control it pressed; lifting
                // elsewhere, or a cancel, just ends the press.
                if (event.actionMasked == MotionEvent.ACTION_UP &&
                    controlAt(event.x, event.y) == control
                ) {
                    if (control == DELETE) selectedElement?.remove()
                    else callback?.onReplaceClick()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private companion object {
        const val NONE = 0
        const val REPLACE = 1
        const val DELETE = 2
    }
}
