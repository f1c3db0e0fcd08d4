package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/**
 * Stand-in for the popup library (XPopup, com.lxj.xpopup), which is not served here.
 * Only the builder calls the app makes: Builder(context), dismissOnBackPressed, asCustom.
 */
class XPopup private constructor() {

    class Builder(context: Context) {
        private var dismissOnBackPressed = true

        fun dismissOnBackPressed(b: Boolean): Builder {
            dismissOnBackPressed = b
            return this
        }

        /** Hands the builder's settings to the popup and returns it; the caller then calls show(). */
        fun asCustom(popup: BasePopupView): BasePopupView {
            popup.dismissOnBackPressed = dismissOnBackPressed
            return popup
        }
    }
}
