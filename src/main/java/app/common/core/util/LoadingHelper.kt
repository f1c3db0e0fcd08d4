/*
 * Shows one loading dialog at a time through XPopup and holds it weakly so it can be
 * garbage-collected. Calling show dismisses any earlier dialog; calling dismiss closes the current
 * one and forgets it.
 */
package app.common.core.util

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup
import com.quarolia.show_utils.base.LoadingDialog
import java.lang.ref.WeakReference

object LoadingHelper {

    private var dialogRef: WeakReference<LoadingDialog>? = null

    fun show(msg: String = "", activity: Activity? = null) {
        dialogRef?.get()?.dismiss()
        // Falls back to the topmost activity when none is passed.
        val act = activity ?: ActivityUtils.getTopActivity()
        val dialog = LoadingDialog(act, msg)
        dialogRef = WeakReference(dialog)
        XPopup.Builder(act)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    fun dismiss() {
        dialogRef?.get()?.dismiss()
        dialogRef = null
    }
}
