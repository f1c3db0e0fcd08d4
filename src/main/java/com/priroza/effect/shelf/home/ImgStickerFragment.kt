/*
 * Shows one category's stickers in a two-column grid and loads them page by page through
 * ImgStickerViewModel. loadData asks for the current page, and the view model's live data hands
 * the result to onCategoryStickersChanged. That method replaces the list on page 1 and appends to
 * it on later pages. It then either advances page or ends load-more. The load-more listener calls
 * loadData again, and tapping an item opens the detail screen. category must be set before
 * loadData runs.
 */
package com.priroza.effect.shelf.home

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarolia.show.R
import com.quarolia.show.shelf.home.CategoryBean
import com.quarolia.show.shelf.module.img_sticker.ImgStickerDetailAct
import com.quarolia.show.shelf.module.img_sticker.ImgStickerViewModel
import com.quarolia.show_utils.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_img_sticker.*

class ImgStickerFragment: BaseFragment() {

    private val adapter = ImgStickerListAdapter()
    private val homeViewModel by lazy {
        ViewModelProvider(this).get(ImgStickerViewModel::class.java)
    }

    // Starts at 1 and only ever increases, so the first-page branch below is taken only on the
    // first delivery.
    private var page = 1
    private val pageSize = 10
    var category: CategoryBean? = null

    override fun getLayoutId(): Int = R.layout.fragment_img_sticker

    override fun onPreInit() {
        super.onPreInit()
        rvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rvList.adapter = adapter
    }

    override fun loadData() {
        super.loadData()
        // With no category set, nothing is requested and the grid stays empty.
        val cate = category ?: return
        homeViewModel.loadStickers(cate, page, pageSize, 0)
    }

    override fun setListeners() {
        super.setListeners()
        // Bound to the view lifecycle so results stop arriving once the view is destroyed.
        homeViewModel.categoryStickersLiveData.observe(viewLifecycleOwner) {
            onCategoryStickersChanged(it)
        }
        adapter.setOnItemClickListener { a, v, i ->
            onItemClick(a, v, i)
        }
        // Load-more asks for the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun onCategoryStickersChanged(categoryStickers: ImgStickerViewModel.CategoryStickers) {
        // The first page replaces any existing items, and each later page is appended after them.
        if (page == 1) {
            val list = arrayListOf<ImgStickerBean>()
            list.addAll(categoryStickers.stickers)
            adapter.setNewInstance(list)
        } else {
            val list = arrayListOf<ImgStickerBean>()
            list.addAll(categoryStickers.stickers)
            adapter.addData(list)
        }
        // A full page means more may follow. With pageSize 10, a result of 10 stickers moves page
        // to 2 for the next request, while a result of 7 ends load-more and leaves page unchanged.
        if (categoryStickers.stickers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreToLoading()
            page ++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        var pos = position
        // Clicks on items that are not ImgStickerBean are ignored.
        val item = adapter.getItem(pos) as? ImgStickerBean ?: return
        ImgStickerDetailAct.start(requireContext(), item)
    }

}
