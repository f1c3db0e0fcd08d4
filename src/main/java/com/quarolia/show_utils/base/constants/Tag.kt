package com.quarolia.show_utils.base.constants

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import app.media.save.AppConfig
import stringguard.runtime.codec.impl.StringDecoder

/**
 * Logs only in debug mode, optionally also showing the message as a toast.
 */
object Tag {
    private val DEFAULT_TAG: String = StringDecoder.value("RVVeb11dUkxX")

    fun log(msg: String, tag: String = DEFAULT_TAG, showToast: Boolean = false) {
        // In release builds nothing is logged or toasted, even when showToast is true.
        if (AppConfig.isDebug()) {
            Log.i(tag, msg)

            if (showToast) {
                // The toast shows the same text that was just logged.
                ToastUtils.showShort(msg)
            }
        }
    }
}
