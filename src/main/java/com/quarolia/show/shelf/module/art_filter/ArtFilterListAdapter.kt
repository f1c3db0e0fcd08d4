/*
 * A RecyclerView adapter that lists art filters. It picks a row layout by item type and marks one
 * row as selected. Type 0 has its own layout, and convert fills no icon or name for it. Types 1 to
 * 4 share a second layout filled from the item's icon and name. The selection exists only as
 * selectedPosition, which convert compares with each holder's position.
 */
package com.quarolia.show.shelf.module.art_filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarolia.show.shelf.R
import StringDecoder.model.bean.bean.model.StringDecoder.ArtFilterItem

class ArtFilterListAdapter :
    BaseMultiItemQuickAdapter<ArtFilterItem, BaseViewHolder>() {


    init {
        addItemType(0, R.layout.item_art_filter_0)
        addItemType(1, R.layout.item_art_filter_1)
        addItemType(2, R.layout.item_art_filter_1)
        addItemType(3, R.layout.item_art_filter_1)
        addItemType(4, R.layout.item_art_filter_1)
    }

    /**
     * Defaults to the first row. Changing it does not redraw rows by itself, so the caller must
     * notify the adapter for the old and new positions.
     */
    var selectedPosition = 0;

    override fun convert(
        holder: BaseViewHolder,
        item: ArtFilterItem
    ) {
        // For example, with selectedPosition 2, only the third row shows both imgSelect and
        // imgSelect2, and every other bound row hides them.
        val position = holder.layoutPosition
        if (item.itemType != 0) {
            holder.itemView.findViewById<ImageView>(R.id.imgPhoto)
                .setImageResource(item.icon);
            holder.itemView.findViewById<TextView>(R.id.tvInfo)
                .setText(item.name)
        }
        if (position == selectedPosition) {
            holder.itemView.findViewById<View>(R.id.imgSelect)
                .visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgSelect2)
                .visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.imgSelect)
                .visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgSelect2)
                .visibility = View.GONE
        }
    }

}
