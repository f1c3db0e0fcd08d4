/*
 * Serializable holder pairing an info string with a description and an untyped extra value.
 */
package com.quarolia.show_utils.base.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PageTag(var info: String) : Serializable {
    var des: String = ""
    var ext: Any = 0
}
