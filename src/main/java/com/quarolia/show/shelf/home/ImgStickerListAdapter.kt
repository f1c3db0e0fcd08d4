/*
 * Shows one category's stickers as thumbnails and tracks paging. addStickers takes each fetched
 * page and decides whether load-more continues.
 */
package com.quarolia.show.shelf.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarolia.show.shelf.R
import com.priroza.effect.shelf.home.ImgStickerBean
import app.common.util.ui.image.loadImage
import com.chad.library.adapter.base.module.LoadMoreModule
import java.util.ArrayList

class ImgStickerListAdapter :
    BaseQuickAdapter<ImgStickerBean, BaseViewHolder>(R.layout.item_home_list),
    LoadMoreModule {
    /**
     * This is the next page to request. It starts at 1 and grows only after a full page arrives.
     */
    var page = 1
    val pageSize = 10

    override fun convert(holder: BaseViewHolder, bean: ImgStickerBean) {
        val ivCover = holder.itemView.findViewById<ImageView>(R.id.ivCover)
        loadImage(ivCover, bean.thumbUrl)
    }

    fun addStickers(list: ArrayList<ImgStickerBean>) {
        // Page 1 replaces the list, and later pages are appended.
        if (page == 1) {
            setList(list)
        } else {
            addData(list)
        }
        // A full page means more data may follow
        if (list.size >= pageSize) {
            // For example, 10 items on page 1 call loadMoreComplete and move page to 2. With 7
            // items, loadMoreEnd is called and page stays 1.
            loadMoreModule.loadMoreComplete()
            page++
        } else {
            loadMoreModule.loadMoreEnd()
        }
    }
}
