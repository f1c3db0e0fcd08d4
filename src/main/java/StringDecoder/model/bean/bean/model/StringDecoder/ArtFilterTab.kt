/*
 * A tab label paired with an integer category; data class equality compares both fields.
 */
package StringDecoder.model.bean.bean.model.StringDecoder

public data class ArtFilterTab(
    val name:String,
    val category:Int
)
