/*
 * Centered loading popup that shows dialog_loading and, during onCreate, writes any non-empty text
 * into tvInfo; it keeps its own view cache.
 */
package com.quarolia.show_utils.base

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quarolia.show.shelf.utils.R
import com.quarolia.show_utils.base.dialog.BaseCenterPopupView

class LoadingDialog constructor(activity: Activity, private val textStr: String = "") : BaseCenterPopupView(activity) {
    var activity: Activity
    override val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        this.activity = activity
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun onCreate() {
        super.onCreate()
        // An empty textStr leaves the layout's own text in place.
        if (!TextUtils.isEmpty(textStr)) {
            (findCachedView(R.id.tvInfo) as TextView).text = textStr
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A missing id returns null without being cached, so it is searched again next time.
     */
    override fun findCachedView(id: Int): View? =
        viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
}
