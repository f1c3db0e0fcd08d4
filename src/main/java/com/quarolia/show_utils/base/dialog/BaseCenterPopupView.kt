/*
 * Centered XPopup base class that reopens the show and dismiss hooks for subclasses, each of which
 * only calls the parent. It adds a per-instance view cache.
 */
package com.quarolia.show_utils.base.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

/**
 * 只设置viewCache代码
 */
open class BaseCenterPopupView(mContext: Context) : CenterPopupView(mContext) {
    open override fun onShow() {
        super.onShow()
    }

    open override fun onDismiss() {
        super.onDismiss()
    }

    open val viewCache: MutableMap<Int, View> = mutableMapOf()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        // Only non-null lookups are cached, and entries stay until clearViewCache is called.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
