/*
 * Binds sticker items into list cells showing a thumbnail, plus two selection views for the single
 * selected position. Selection is one index, and changing it rebinds every row so the previous
 * highlight disappears.
 */
package com.quarolia.show.shelf.module.img_sticker

import android.view.View
import android.widget.ImageView
import app.common.util.ui.image.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarolia.show.shelf.R
import com.priroza.effect.shelf.home.ImgStickerBean

class ImgStickerImageAdapter :
    BaseQuickAdapter<ImgStickerBean, BaseViewHolder>(R.layout.item_img_sticker_detail_image),
    LoadMoreModule {

    /**
     * Compared against each holder's layout position, starting at the first row.
     */
    var selectedPosition:Int = 0

    /**
     * Rebinds all rows because both the old and new positions change; an out-of-range index simply
     * leaves no row highlighted.
     */
    fun updateSelectedPosition(index:Int) {
        selectedPosition = index
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ImgStickerBean) {
        val position = holder.layoutPosition
        holder.itemView.findViewById<View>(R.id.vSelected).visibility = if (position == selectedPosition) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = if (position == selectedPosition) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // A null thumbnail URL becomes an empty string before loading.
        loadImage(holder.itemView.findViewById<ImageView>(R.id.ivCover), item.thumbUrl?:"")
    }
}
