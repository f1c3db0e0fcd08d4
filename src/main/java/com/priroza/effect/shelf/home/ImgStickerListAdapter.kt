/*
 * Binds each ImgStickerBean to item_list_img_sticker by loading its thumbnail into the cover view.
 * It also mixes in LoadMoreModule, which gives the fragment the loadMoreModule it uses for paging.
 */
package com.priroza.effect.shelf.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarolia.show.R
import app.common.util.ui.image.loadImage
import com.chad.library.adapter.base.module.LoadMoreModule

class ImgStickerListAdapter(): BaseQuickAdapter<ImgStickerBean, BaseViewHolder>(
    R.layout.item_list_img_sticker), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ImgStickerBean) {
        // The id comes from com.quarolia.show.shelf.R, not the layout's own R package.
        val view = holder.itemView.findViewById<ImageView>(com.quarolia.show.shelf.R.id.ivCover)
        val cover = item.thumbUrl
        // A null thumbUrl is swapped for an empty string, so loadImage always receives a non-null
        // value.
        loadImage(view, cover ?: "")
    }
}
