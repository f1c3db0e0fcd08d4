/*
 * Shows one row per home category, each with a horizontal sticker list whose adapter is created on
 * first bind and kept on the HomeRow. Page fetches go out through OnPageRequestListener, and the
 * results come back through updateCategory.
 */
package com.quarolia.show.shelf.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.module.img_sticker.ImgStickerDetailAct
import com.priroza.effect.shelf.home.ImgStickerBean
import core.common.base.base.model.HomeRow
import java.util.ArrayList

class HomeListAdapter(private val listener: OnPageRequestListener) :
    BaseQuickAdapter<HomeRow, BaseViewHolder>(R.layout.item_home_list_1) {
    fun updateCategory(category: CategoryBean, list: ArrayList<ImgStickerBean>) {
        // Rows are matched by categoryCode. A category with no matching row is ignored.
        val targetItem = data.find { it.category.categoryCode == category.categoryCode } ?: return
        // A row that has not been bound yet has no adapter, so its list is not stored.
        targetItem.adapter?.addStickers(list)
    }

    override fun convert(holder: BaseViewHolder, model: HomeRow) {

        if (model.adapter == null) {
            model.adapter = ImgStickerListAdapter()
            // Only a row's first bind requests its first page; later pages come from load-more.
            listener.onPageRequest(model, model.adapter?.page ?: 0, model.adapter?.pageSize ?: 10)
        }
        // These listeners are set again on every bind so they refer to the row this recycled
        // holder now shows.
        model.adapter?.loadMoreModule?.setOnLoadMoreListener {
            requestPage(model)
        }
        model.adapter?.setOnItemClickListener { a, v, p ->
            onItemClick(model, a, v, p)
        }
        // The holder's RecyclerView is reused across rows, so each bind gives it this row's own
        // adapter.
        holder.itemView.findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.rvList).adapter = model.adapter
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = model.category.categoryName

    }

    private fun requestPage(model: HomeRow) {
        // addStickers moved page forward after the last full page, so this asks for the next page.
        listener.onPageRequest(model, model.adapter?.page ?: 0, model.adapter?.pageSize ?: 10)
    }

    private fun onItemClick(
        model: HomeRow, adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        // Nothing opens if the row has no adapter.
        ImgStickerDetailAct.start(context, model.adapter?.getItem(position) ?: return)
    }

    interface OnPageRequestListener {
        fun onPageRequest(item: HomeRow, page: Int, pageSize: Int)
    }
}
