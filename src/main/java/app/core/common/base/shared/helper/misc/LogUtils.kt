/*
 * Wraps android.util.Log so that every call drops a null or empty message before logging, which
 * keeps the msg!! assertions from failing. Tagged variants pass the caller's tag through, while e,
 * infoMsg and warnMsg use the shared TAG and value uses its own decoded tag.
 */
package app.core.common.base.shared.helper.misc

import android.text.TextUtils
import android.util.Log
import stringguard.runtime.codec.impl.StringDecoder

object LogUtils {

    /**
     * Decoded once, when the object is first accessed, and then reused by every tagless method.
     */
    private val TAG = StringDecoder.value("fVteZU1RXA==")

    fun v(
            tag: String?,
            msg: String?) {

        if (!TextUtils.isEmpty(msg)) {

            Log.v(tag, msg!!)

        }

    }

    fun i(
            tag: String?,
            msg: String?) {

        if (!TextUtils.isEmpty(msg)) {

            Log.i(tag, msg!!)

        }

    }

    fun e(msg: String?) {

        if (!TextUtils.isEmpty(msg)) {
            Log.e(TAG, msg!!)
        }

    }

    fun d(
            tag: String?,
            msg: String?) {

        if (!TextUtils.isEmpty(msg)) {

            Log.d(tag, msg!!)

        }

    }

    fun value(msg: String?) {

        if (!TextUtils.isEmpty(msg)) {

            // Unlike TAG, this tag is decoded again on every call.
            Log.e(StringDecoder.value("UFhV"), msg!!)

        }

    }

    fun logE(msg: String?) {

        e(msg)

    }

    fun errorWithTag(
            tag: String?,
            msg: String?) {

        if (!TextUtils.isEmpty(msg)) {

            Log.e(tag, msg!!)

        }

    }

    fun logError(msg: String?) {

        // Delegates to logE and then to e, so the message is logged at error level under TAG.
        logE(msg)

    }

    fun w(
            tag: String?,
            msg: String?) {

        if (!TextUtils.isEmpty(msg)) {

            Log.w(tag, msg!!)

        }

    }

    fun infoMsg(msg: String?) {

        if (!TextUtils.isEmpty(msg)) {

            Log.i(TAG, msg!!)

        }

    }

    fun warnMsg(msg: String?) {

        if (!TextUtils.isEmpty(msg)) {

            Log.w(TAG, msg!!)

        }

    }

}
