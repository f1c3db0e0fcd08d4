/*
 * A kept data holder for one art-filter result URL, empty by default. Its toString appends the URL
 * and ")" to a decoded prefix.
 */
package com.quarolia.show.shelf.module.art_filter

import androidx.annotation.Keep
import stringguard.runtime.codec.impl.StringDecoder

@Keep
data class ArtFilterResultBean (val resultUrl: String= "") {
    override fun toString(): String {
        return StringDecoder.decode("cEZNdlBURFxCZlRHTFxNelVYXhxDUUpFVUxlS1wJ") + resultUrl + ")"
    }
}
