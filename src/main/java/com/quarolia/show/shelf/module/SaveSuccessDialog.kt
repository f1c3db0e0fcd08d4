/*
 * A centred XPopup dialog that confirms a save. The static show builds and displays it, onCreate
 * wires its only button, and tapping tvKnow dismisses it.
 */
package com.quarolia.show.shelf.module

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.quarolia.show.shelf.R
import com.quarolia.show_utils.base.dialog.BaseCenterPopupView

class SaveSuccessDialog(private val mContext: Context) : BaseCenterPopupView(mContext) {
    companion object {
        /**
         * Each call creates a new dialog instance, so calling it twice stacks two popups.
         */
        fun show(context: Context) {
            XPopup.Builder(context)
                .asCustom(SaveSuccessDialog(context))
                .show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_success
    }

    override fun onCreate() {
        super.onCreate()
        // findViewById needs the inflated dialog_save_success layout, so the listener is bound
        // here and not in the constructor.
        bindListeners()
    }

    private fun bindListeners() {
        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            dismiss()
        }
    }

    override fun onPopupDismiss() {
        super.onPopupDismiss()
    }
}
