/*
 * One entry for a multi-type list adapter: label, icon, type, a result assigned later, and a
 * loading flag.
 */
package StringDecoder.model.bean.bean.model.StringDecoder

import com.quarolia.show.shelf.module.art_filter.ArtFilterResultBean
import com.chad.library.adapter.base.entity.MultiItemEntity

public data class ArtFilterItem(

    val name:String,

    val icon:Int,

    val type:Int,

    var result: ArtFilterResultBean? = null,

    override val itemType:Int = ArtFilterType.TYPE_1

):MultiItemEntity {

    /**
     * Set while the filter request of this item runs.
     */
    var isLoading: Boolean = false

    fun hasResult(): Boolean = result != null

    /**
     * Zero matches none of the ArtFilterType constants, and itemType defaults to TYPE_1.
     */
    fun isItemTypeZero(): Boolean = itemType == 0
}
