/*
 * Carries one result URL string, empty by default; @Keep preserves it.
 */
package com.quarolia.show.shelf.module.img_sticker

import androidx.annotation.Keep

@Keep
data class CaptureImgResultBean(
    var resultUrl:String = ""
)
