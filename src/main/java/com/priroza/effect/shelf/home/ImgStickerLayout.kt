/*
 * Plain data holder for an index, a type and a url, kept from code shrinking by @Keep.
 */
package com.priroza.effect.shelf.home

import androidx.annotation.Keep

@Keep
data class ImgStickerLayout(
    val index: Int = 0,
    val type: Int = 1,
    val url: String = ""
)
