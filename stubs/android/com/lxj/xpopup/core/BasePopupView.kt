package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Stand-in for the popup library (XPopup, com.lxj.xpopup), which is not served here.
 * The popup is a full-window layer with a dim background, added to the content frame of the
 * activity's decor view by show() and removed by dismiss(). The implementation layout is inflated
 * into it on the first show, then onCreate() runs once.
 * Lifecycle on show: (first time: inflate, onCreate) -> beforeShow -> added -> onShow.
 * On dismiss: removed -> onDismiss -> onPopupDismiss.
 * While shown it holds the focus and takes the back key: it closes on back unless
 * dismissOnBackPressed(false) was set; the back key never reaches the activity meanwhile.
 */
open class BasePopupView(context: Context) : FrameLayout(context) {

    /** The inflated implementation layout (set on the first show). */
    lateinit var contentView: View

    internal var dismissOnBackPressed = true

    private var created = false
    private var showing = false

    init {
        setBackgroundColor(DIM_COLOR)
        // The layer takes the touches so the activity under it gets none.
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }

    open fun getImplLayoutId(): Int = 0

    /** Largest width of the implementation view in pixels; 0 means no cap. */
    open fun getMaxWidth(): Int = 0

    /** Called once, after the implementation layout is inflated. */
    open fun onCreate() {
    }

    /** Called before the popup is added to the window. */
    open fun beforeShow() {
    }

    /** Called after the popup is added to the window. */
    open fun onShow() {
    }

    /** Called after the popup is removed from the window, before onPopupDismiss. */
    open fun onDismiss() {
    }

    /** Called after the popup has closed. */
    open fun onPopupDismiss() {
    }

    /** Puts the inflated implementation view into the popup; subclasses place it. */
    protected open fun addImplView(view: View) {
        addView(view)
    }

    /**
     * Everything here runs before show() returns, with no animation, and dismiss() works the same
     * way. XPopup animates both and calls onShow and onDismiss only after the animation ends.
     */
    fun show(): BasePopupView {
        if (showing) return this
        val activity = findActivity(context)
            ?: throw IllegalStateException("popup context is not an activity")
        val host = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            ?: throw IllegalStateException("activity has no content frame")
        if (!created) {
            created = true
            contentView = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
            addImplView(contentView)
            onCreate()
        }
        beforeShow()
        host.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        showing = true
        requestFocus()
        onShow()
        return this
    }

    /** Removes the popup from the window; does nothing when it is not shown. */
    fun dismiss() {
        if (!showing) return
        showing = false
        (parent as? ViewGroup)?.removeView(this)
        onDismiss()
        onPopupDismiss()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (showing && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP && dismissOnBackPressed) {
                dismiss()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun findActivity(context: Context): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private companion object {
        const val DIM_COLOR = 0x80000000.toInt()
    }
}
