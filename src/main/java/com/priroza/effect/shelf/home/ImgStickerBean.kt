/*
 * Holds one sticker entry's thumbnail address, name, material id and layouts, each defaulting to
 * empty.
 */
package com.priroza.effect.shelf.home

import androidx.annotation.Keep

@Keep
 data class ImgStickerBean(
     val thumbUrl: String = "",
     val name: String = "",
     val materialId: String = "",
     val layoutInfos: List<ImgStickerLayout> = listOf())
