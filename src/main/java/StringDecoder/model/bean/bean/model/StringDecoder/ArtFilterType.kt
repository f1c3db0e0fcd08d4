/*
 * Integer item-type codes 1 to 4, visible only within this module; ArtFilterItem defaults to
 * TYPE_1.
 */
package StringDecoder.model.bean.bean.model.StringDecoder

internal object ArtFilterType {
    internal const val TYPE_3 = 3
    internal const val TYPE_2 = 2
    internal const val TYPE_4 = 4
    internal const val TYPE_1 = 1
}
