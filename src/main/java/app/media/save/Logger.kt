/*
 * Wraps android.util.Log so that messages are written only when the enabled flag, taken from
 * AppConfig.isDebug() when the object is first initialised, is true. Each level method passes the
 * tag through formatTag, which returns it unchanged. vLong splits long verbose messages into
 * fixed-size pieces.
 */
package app.media.save

import android.util.Log
import stringguard.runtime.codec.impl.StringDecoder

object Logger {
    private const val SPLIT_SIZE = 1000
    private var enabled = AppConfig.isDebug()
    private fun formatTag(tag: String): String {
        return tag
    }

    fun w(tag: String, msg: String) {
        if (enabled) Log.w(formatTag(tag), msg)
    }

    fun i(tag: String, msg: String) {
        if (enabled) Log.i(formatTag(tag), msg)
    }

    fun d(tag: String, msg: String) {
        if (enabled) Log.d(formatTag(tag), msg)
    }

    fun v(tag: String, msg: String) {
        if (enabled) Log.v(formatTag(tag), msg)
    }

    fun e(tag: String, msg: String) {
        if (enabled) Log.e(formatTag(tag), msg)
    }

    // Logs long messages in chunks of SPLIT_SIZE characters
    fun vLong(tag: String, msg: String) {
        if (enabled) {
            try {
                val byteNumber = msg.length
                if (byteNumber > SPLIT_SIZE) {
                    var offset = 0
                    var end: Int
                    // Example with length 2500: it logs 0–1000, then 1000–2000, and stops because
                    // only 500 remain; the rest, 2000–2500, is logged after the loop.
                    while (true) {
                        end = offset + SPLIT_SIZE
                        val subMsg = msg.substring(offset, end)
                        Log.v(tag, subMsg)
                        if (byteNumber - end < SPLIT_SIZE) break
                        offset = end
                    }
                    val finalMsg = msg.substring(end, byteNumber)
                    Log.v(tag, finalMsg)
                } else {
                    Log.v(tag, msg)
                }
            } catch (e: Exception) {
                // Any exception while splitting logs a fixed decoded message in place of the
                // content.
                Log.v(tag, StringDecoder.decode("16Oc1Yav1rCj0byE3Iy73YiB"))
            }
        }
    }
}
