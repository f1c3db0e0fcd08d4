package com.quarolia.show_utils.base.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * 只设置viewCache代码
 */
open class BaseFullScreenPopupView(mContext: Context) : FullScreenPopupView(mContext) {


    /**
     * This only delegates to super and stays open for subclasses.
     */
    open override fun 嬃氞椽氞奓嬃() {
        super.嬃氞椽氞奓嬃()
    }


    open override fun 氞奓氞奓() {
        super.氞奓氞奓()
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Found views are cached by id, and misses are retried on the next call.
     */
    fun findCachedView(id: Int): View? {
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
