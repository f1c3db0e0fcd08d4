/*
 * Full-screen XPopup base class whose beforeShow and onDismiss only forward to the parent. Unlike
 * the centered variant, subclasses cannot override its view cache.
 */
package com.quarolia.show_utils.base.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * 只设置viewCache代码
 */
open class BaseFullScreenPopupView(mContext: Context) : FullScreenPopupView(mContext) {


    open override fun beforeShow() {
        super.beforeShow()
    }


    open override fun onDismiss() {
        super.onDismiss()
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Found views are memoized by id, and a null result is not stored, so later calls retry
        // the search.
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
