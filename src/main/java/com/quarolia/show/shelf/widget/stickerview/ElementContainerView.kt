package com.quarolia.show.shelf.widget.stickerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import appkit.core.ui.widget.sticker.element.listener.ElementListener

/**
 * Draws a list of bitmap elements; a touch selects the topmost element under it and a drag
 * moves it. The listeners of each element are set by the consumers when it is added.
 */
open class ElementContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Each consumer gets every newly added element so it can set that element's listeners.
     */
    interface ElementConsumer<T> {
        fun accept(element: T?)
    }

    /**
     * One bitmap drawn at [rect]; the rect is also what a touch is tested against.
     */
    open class Element(bitmap: Bitmap, x: Float, y: Float) {
        var bitmap: Bitmap = bitmap
            protected set

        /**
         * Starts at the bitmap's own pixel size at (x, y); fitIn may shrink it when the element is
         * added.
         */
        val rect = RectF(x, y, x + bitmap.width, y + bitmap.height)

        private var onMove: ElementListener? = null
        private var onRemove: ElementListener? = null
        private var onSelect: ElementListener? = null

        fun setOnMove(callback: ElementListener) {
            onMove = callback
        }

        fun setOnRemove(callback: ElementListener) {
            onRemove = callback
        }

        fun setOnSelect(callback: ElementListener) {
            onSelect = callback
        }

        internal fun select() {
            // Does nothing while no onSelect listener is set.
            onSelect?.onEvent(this)
        }

        internal fun remove() {
            onRemove?.onEvent(this)
        }

        internal fun moveBy(dx: Float, dy: Float) {
            // The rect moves before the listener runs, so the listener sees the new position.
            rect.offset(dx, dy)
            onMove?.onEvent(this)
        }

        // Shrinks the rect (keeping its corner and aspect) so it is no larger than w x h.
        internal fun fitIn(w: Int, h: Int) {
            // The scale is capped at 1, so an element is never enlarged. For example, 800x400 in a
            // 400x400 view gives scale 0.5 and a 400x200 rect.
            val scale = minOf(1f, w / rect.width(), h / rect.height())
            rect.right = rect.left + rect.width() * scale
            rect.bottom = rect.top + rect.height() * scale
        }

        internal fun draw(canvas: Canvas) {
            // A null source rect draws the whole bitmap, scaled into rect.
            canvas.drawBitmap(bitmap, null, rect, DecorationView.bitmapPaint)
        }
    }

    private val elementList = mutableListOf<Element>()

    /** The elements, bottom first (read-only view). */
    val elements: List<Element> get() = elementList

    var selectedElement: Element? = null
        private set

    /** A touch outside every element unselects when true. */
    var needAutoUnSelect = true

    /** Applied, in order, to every element that is added. */
    protected val consumers = mutableListOf<ElementConsumer<Element>>(
        ElementSelectBinder(object : ElementListener {
            override fun onEvent(element: Element) {
                selectedElement = element
                invalidate()
            }
        }),
        ElementMoveBinder(object : ElementListener {
            // moving makes onElementMoveStart run once per gesture; ACTION_DOWN and ACTION_UP
            // reset it.
            override fun onEvent(element: Element) {
                if (!moving) {
                    moving = true
                    onElementMoveStart(element)
                }
                invalidate()
            }
        }),
        ElementRemoveBinder(object : ElementListener {
            override fun onEvent(element: Element) {
                // The element leaves the list and the selection before onElementRemoved runs, so a
                // subclass already sees it gone.
                elementList.remove(element)
                if (selectedElement === element) selectedElement = null
                invalidate()
                onElementRemoved(element)
            }
        })
    )

    private var touched: Element? = null
    private var moving = false
    private var lastX = 0f
    private var lastY = 0f

    init {
        DecorationView.init(resources, context)
    }

    protected fun addElement(element: Element, select: Boolean) {
        // Consumers run before the element is listed, so their listeners are in place when
        // select() fires below.
        consumers.forEach { it.accept(element) }
        // Before the first layout, width and height are 0; the element then keeps its full bitmap
        // size.
        if (width > 0 && height > 0) element.fitIn(width, height)
        elementList.add(element)
        if (select) element.select()
        invalidate()
    }

    /** Removes every element. */
    fun clear() {
        elementList.clear()
        selectedElement = null
        // touched is cleared so a drag in progress cannot move an element that is gone.
        touched = null
        invalidate()
    }

    /** Unselects every element. */
    fun reset() {
        selectedElement = null
        invalidate()
    }

    protected open fun onElementMoveStart(element: Element) {}

    protected open fun onElementRemoved(element: Element) {}

    /** The end of a gesture that began on an element. */
    protected open fun onGestureEnd() {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        elementList.forEach { it.draw(canvas) }
        // The outline is drawn after every element so it stays on top.
        selectedElement?.let { canvas.drawRect(it.rect, DecorationView.borderPaint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The last drawn element is on top, so it takes the touch.
                val hit = elementList.lastOrNull { it.rect.contains(event.x, event.y) }
                if (hit == null) {
                    if (needAutoUnSelect) reset()
                    // Returning false on ACTION_DOWN gives up the gesture, so its later events do
                    // not reach this view.
                    return false
                }
                touched = hit
                // Cleared so the first real move of this gesture fires onElementMoveStart.
                moving = false
                lastX = event.x
                lastY = event.y
                hit.select()
            }

            MotionEvent.ACTION_MOVE -> {
                val element = touched ?: return false
                val dx = event.x - lastX
                val dy = event.y - lastY
                // Zero moves are skipped so they cannot start a move or trigger a redraw.
                if (dx != 0f || dy != 0f) element.moveBy(dx, dy)
                // The last point is updated on every move, so each delta is incremental.
                lastX = event.x
                lastY = event.y
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A gesture that did not start on an element ends here without onGestureEnd.
                touched ?: return false
                touched = null
                moving = false
                onGestureEnd()
            }
        }
        return true
    }
}
