package com.lxj.xpopup.impl

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.core.BasePopupView

/**
 * Stand-in for the popup library (XPopup, com.lxj.xpopup), which is not served here.
 * A popup whose implementation view fills the whole window.
 */
open class FullScreenPopupView(context: Context) : BasePopupView(context) {

    override fun addImplView(view: View) {
        view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        super.addImplView(view)
    }
}
