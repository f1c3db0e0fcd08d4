package com.quarolia.show_utils.base.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

/**
 * 只设置viewCache代码
 */
open class BaseCenterPopupView(mContext: Context) : CenterPopupView(mContext) {
    /**
     * This only delegates to super and stays open so subclasses can extend it.
     */
    open override fun 椽椽奓奓椽() {
        super.椽椽奓奓椽()
    }

    open override fun 氞奓氞奓() {
        super.氞奓氞奓()
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A miss is not cached, so later calls retry findViewById.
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
