/*
 * Centered popup that shows a title and message before a permission request. Tapping tvKnow
 * dismisses it and then calls callback with true; no path in this class passes false.
 */
package com.quarolia.show_base.dialog

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.quarolia.show.shelf.base.R
import com.quarolia.show_utils.base.dialog.BaseCenterPopupView

class Before2RequestPermissionDialog(
    context: Context,
    val title: String = "",
    val message: String = "",
    var callback: (Boolean) -> Unit
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int =
        R.layout.dialog_before_to_request_permission

    /**
     * On a 1080px-wide screen at density 3, 72dp is 216px, so the width caps at 864px.
     */
    override fun getMaxWidth(): Int =
        ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
            callback.invoke(true)
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvInfo).text = message
    }
}
