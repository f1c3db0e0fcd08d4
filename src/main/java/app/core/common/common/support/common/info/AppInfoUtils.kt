package app.core.common.common.support.common.info

import stringguard.runtime.codec.impl.StringDecoder

class AppInfoUtils {
    companion object {
        @JvmField
        val PLACEHOLDER: String = StringDecoder.decode("")

        @JvmField
        val PLACEHOLDER_2: String = StringDecoder.decode("")
    }
}
