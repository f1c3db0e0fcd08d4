/*
 * Shows sticker categories as a vertical list, with stickers loaded per category. loadData asks
 * the view model for categories, and each emission replaces the adapter's rows with one HomeRow
 * per category. When the adapter requests a page for a row, its callback asks the view model for
 * that category's stickers. Each CategoryStickers result is passed back to the adapter by
 * category. Both observers use viewLifecycleOwner, so updates stop reaching the adapter once the
 * view is destroyed.
 */
package com.quarolia.show.shelf.home

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.module.img_sticker.ImgStickerViewModel
import com.quarolia.show_utils.base.BaseFragment
import kotlinx.android.synthetic.main.layout_fragment_home.*
import core.common.base.base.model.HomeRow

class HomeFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so the adapter callback and both observers share one instance.
     */
    private val imgStickerViewModel by lazy { ViewModelProvider(this).get(ImgStickerViewModel::class.java) }
    private val imgStickerAdapter by lazy {
        HomeListAdapter(object : HomeListAdapter.OnPageRequestListener {
            override fun onPageRequest(item: HomeRow, page: Int, limit: Int) {
                // Passes the row's category with the page and limit that the adapter chose.
                imgStickerViewModel.loadStickers(item.category, page, limit, 0)
            }
        })
    }

    private fun bindState(categoryStickers: ImgStickerViewModel.CategoryStickers) {
        imgStickerAdapter.updateCategory(categoryStickers.category, categoryStickers.stickers)
    }

    private fun submitCategories(categories: List<CategoryBean>) {
        // A fresh list is built on every emission, so old rows are replaced rather than appended
        // to.
        imgStickerAdapter.setNewData(ArrayList<HomeRow>().apply { addAll(categories.map { HomeRow(it) }) })
    }

    override fun getLayoutId() = R.layout.layout_fragment_home

    override fun onPreInit() {
        super.onPreInit()
        rvImgSticker.layoutManager = LinearLayoutManager(requireContext())
        rvImgSticker.adapter = imgStickerAdapter
    }

    override fun setListeners() {
        super.setListeners()
        imgStickerViewModel.categoriesLiveData.observe(viewLifecycleOwner) {
            submitCategories(it)
        }
        imgStickerViewModel
            .categoryStickersLiveData
            .observe(viewLifecycleOwner) {
                bindState(it)
            }
    }

    override fun loadData() {
        super.loadData()
        imgStickerViewModel.loadCategories()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
