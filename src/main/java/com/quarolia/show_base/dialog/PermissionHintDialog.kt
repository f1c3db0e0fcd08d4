/*
 * Full-screen popup for a permission warning; onCreate puts the info string given at construction
 * into tvMessage.
 */
package com.quarolia.show_base.dialog

import android.content.Context
import android.widget.TextView
import com.quarolia.show.shelf.base.R
import com.quarolia.show_utils.base.dialog.BaseFullScreenPopupView

class PermissionHintDialog(var mContext: Context, var info: String) :
    BaseFullScreenPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_warning_dialog
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvMessage).text = info
    }
}
