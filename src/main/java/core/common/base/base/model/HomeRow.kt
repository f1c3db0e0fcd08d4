package core.common.base.base.model

import com.quarolia.show.shelf.home.CategoryBean
import com.quarolia.show.shelf.home.ImgStickerListAdapter

/**
 * One Home row: its category and the adapter of its stickers, kept across rebinds.
 */
class HomeRow(val category: CategoryBean) {
    var adapter: ImgStickerListAdapter? = null
}
