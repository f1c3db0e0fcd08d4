/*
 * Centered popup that asks the user to confirm leaving the app. The base popup shows the layout
 * named by getImplLayoutId, and onCreate then wires its three views: the close icon and the cancel
 * button only dismiss the popup, while the exit button ends the app.
 */
package com.quarolia.show.shelf.dialog

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.quarolia.show.shelf.R
import com.quarolia.show_utils.base.dialog.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_exit_dialog.view.*

class ExitDialog(activity: Activity) : BaseCenterPopupView(activity) {

    private fun onImgCloseClick(view: View) = run { dismiss() }
    private fun onCancelClick(view: View) = run { dismiss() }
    // Ends the whole application through AppUtils, not just this popup.
    private fun onExitClick(view: View) = run {
        AppUtils.exitApp()
    }

    var activity: Activity = activity

    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }

    // Leaves 64dp of the screen width unused. For example, a 1080px screen at density 3 gives 1080
    // - 192 = 888px.
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)

    override fun onCreate() {
        super.onCreate()
        contentView.imgClose.setOnClickListener(::onImgCloseClick)
        tvCancel.setOnClickListener(::onCancelClick)
        tvExit.setOnClickListener(::onExitClick)
    }

    override fun onPopupDismiss() {
        super.onPopupDismiss()
    }
}
