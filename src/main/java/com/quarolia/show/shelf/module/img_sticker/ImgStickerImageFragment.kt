/*
 * Shows one category's stickers in a horizontal list, paging them through a view model shared
 * across the activity. loadData requests the current page, and the sticker LiveData result is
 * dropped unless its category code matches this fragment's. Page 1 replaces the list, later pages
 * append, and the page counter advances only after a full page. Tapping an item, or a matching
 * category-selected event, picks a sticker through the view model and moves the highlight.
 */
package com.quarolia.show.shelf.module.img_sticker

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.home.CategoryBean
import com.quarolia.show_utils.base.BaseFragment
import com.priroza.effect.shelf.home.ImgStickerBean

class ImgStickerImageFragment : BaseFragment() {

    var category: CategoryBean? = null
    /**
     * Passed unchanged to the view model on every page request.
     */
    var sortType: Int = -1

    private val adapter = ImgStickerImageAdapter()
    /**
     * Activity-scoped, so fragments share it and receive results for other categories too.
     */
    private val viewModel: ImgStickerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ImgStickerViewModel::class.java)
    }

    override fun onLazyInit() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_img_sticker_image
    }

    override fun setListeners() {
        super.setListeners()
        viewModel.categoryStickersLiveData.observe(viewLifecycleOwner) {
            onImagesLoaded(it)
        }
        viewModel.selectedCategoryLiveData.observe(viewLifecycleOwner) {
            onCategoryResult(it)
        }
    }

    override fun initData() {
        super.initData()
        adapter.setOnItemClickListener { adapter, view, position ->
            category?.apply {
                val sticker = adapter.getItemOrNull(position)
                if (sticker is ImgStickerBean){
                    viewModel.selectSticker(this,sticker)
                    this@ImgStickerImageFragment.adapter.updateSelectedPosition(position)
                }
            }
        }
        // Load-more asks for the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun onCategoryResult(categoryBean: CategoryBean) {
        // Only this fragment's category selects its first item; with an empty list nothing
        // happens.
        if (categoryBean.categoryCode != category?.categoryCode) return
        adapter.getItemOrNull(0)?.run {
            viewModel.selectSticker(categoryBean,this)
            adapter.updateSelectedPosition(0)
            requireView().findViewById<RecyclerView>(R.id.rvImage).scrollToPosition(0)
        }
    }

    private fun onImagesLoaded(categoryStickers: ImgStickerViewModel.CategoryStickers) {
        if (categoryStickers.category.categoryCode != this.category?.categoryCode) return
        // Relies on page still holding the requested number, since it advances only here.
        if (page == 1) {
            adapter.setList(categoryStickers.stickers)
        } else {
            adapter.addData(categoryStickers.stickers)
        }
        // With pageSize 10, a reply of 10 moves page 1 to 2 and keeps load-more open; a reply of 7
        // ends paging.
        if (categoryStickers.stickers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private var page: Int = 1
    private val pageSize: Int = 10

    override fun loadData() {
        super.loadData()
        category?.let {
            viewModel.loadStickers(it, page, pageSize,sortType)
        }
    }

    /**
     * Uses requireView, so it must run after the fragment's view exists.
     */
    override fun onPreInit() {
        requireView().findViewById<RecyclerView>(R.id.rvImage).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvImage).adapter = adapter
    }
}
