/*
 * A category record of three strings. @Keep stops code shrinking from removing or renaming it.
 */
package com.quarolia.show.shelf.home

import androidx.annotation.Keep

@Keep
data class CategoryBean(
    val categoryCode: String,
    val categoryName: String,
    val modelCode: String
)
