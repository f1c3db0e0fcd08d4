package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.View

/**
 * Stand-in for the popup library (XPopup, com.lxj.xpopup), which is not served here.
 * A popup whose implementation view sits in the middle of the window, no wider than getMaxWidth()
 * (when that is above 0).
 */
open class CenterPopupView(context: Context) : BasePopupView(context) {

    override fun addImplView(view: View) {
        (view.layoutParams as LayoutParams).gravity = Gravity.CENTER
        super.addImplView(view)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val maxWidth = getMaxWidth()
        if (maxWidth <= 0 || childCount == 0) return
        val child = getChildAt(0)
        if (child.measuredWidth > maxWidth) {
            val lp = child.layoutParams as LayoutParams
            child.measure(
                MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin, lp.height)
            )
        }
    }
}
