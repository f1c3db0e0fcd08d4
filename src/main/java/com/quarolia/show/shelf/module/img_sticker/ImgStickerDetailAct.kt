/*
 * Shows an image-sticker editing screen: a tab strip of sticker categories over a pager of
 * category fragments that cannot be swiped, plus a layered preview built from the selected
 * sticker. Category data flows from the view model into the fragments and the custom tab views.
 * Picking a tab tells the view model which category is active, and selectedStickerLiveData then
 * rebuilds the preview as background images, one matting layer in imgMattingView, and foreground
 * images. Bitmaps the user picks come back through bitmapLiveData, either as a new layer or as a
 * replacement for the selected one, and confirm saves flStickerRoot as an image.
 */
package com.quarolia.show.shelf.module.img_sticker

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.GsonUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.widget.stickerview.ImageMattingView
import com.quarolia.show_utils.base.BaseActivity
import com.quarolia.show_utils.base.ViewPagerFragmentAdapter
import com.priroza.effect.shelf.home.ImgStickerBean

import kotlinx.android.synthetic.main.activity_img_sticker_detail.*
import kotlinx.android.synthetic.main.layout_img_sticker_category_tab.view.*

import stringguard.runtime.codec.impl.StringDecoder
import com.blankj.utilcode.util.ScreenUtils
import lib.common.core.core.support.core.layer.ImageLayer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomTarget

class ImgStickerDetailAct : BaseActivity() {
    companion object {
        /**
         * Serializes the optional bean to JSON under the same extra key that initViews reads; with
         * a null bean no extra is put, and the screen opens without a current sticker.
         */
        fun start(context: Context, bean: ImgStickerBean? = null) {
            val intent = Intent(context, ImgStickerDetailAct::class.java)
            bean?.let {
                intent.putExtra(StringDecoder.decode("QlFVVVpMVV15WVZnTVlaU1VL"), GsonUtils.toJson(bean))
            }

            context.startActivity(intent)
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(ImgStickerViewModel::class.java)
    }

    private val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    override fun initObservers() {
        super.initObservers()
        // LiveData hands its latest value to an observer when the observer is registered, so
        // category results still arrive if loadCategories posts before setupListeners starts
        // observing.
        viewModel.loadCategories()
    }

    override fun setupListeners() {
        super.setupListeners()
        viewModel.categoriesLiveData.observe(this) { categoryList ->
            val fragments = mutableListOf<Fragment>()
            // Each fragment gets its list position as sortType, so pages, tabs and categories
            // share the same indices.
            categoryList.forEachIndexed { index, category ->
                val detailImgFragment = ImgStickerImageFragment().apply {
                    this.category = category
                    sortType = index
                }
                fragments.add(detailImgFragment)
            }

            // 设置tablayout与viewpager的关联
            val tabLayoutMediator = TabLayoutMediator(tbCategory, vpImage) { tab, position ->
                // 绑定自定义的Tab View
                if (position < categoryList.size) {
                    // The size guard keeps a page count left from an earlier category list from
                    // indexing past this list.
                    val category = categoryList[position]
                    val customTabView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_img_sticker_category_tab, null)?.apply {
                            tvTabItem?.text = category.categoryName
                            tag = position
                        }

                    tab.customView = customTabView
                    // Only position 0 starts highlighted; after that, the tab listener below keeps
                    // text color and indicator in sync.
                    setTabSelected(tab, position == 0) // 初始化选中状态
                }
            }
            // attach() builds tabs from the adapter's current pages, which are still the previous
            // fragments; replaceFragments plus notifyDataSetChanged then makes the mediator, which
            // refreshes by default, rebuild the tabs for the new pages.
            tabLayoutMediator.attach()

            adapter.replaceFragments(fragments).notifyDataSetChanged()
        }
        viewModel.bitmapLiveData.observe(this) { typedBitMap ->
            when (typedBitMap.type) {
                // Type 1 adds the picked bitmap as a new layer, with the same constructor
                // arguments used for a sticker's matting image.
                1 -> {
                    val imageLayer = ImageLayer(
                        this,
                        typedBitMap.bitmap,
                        50f,
                        50f,
                        rotateImage = false
                    )
                    imgMattingView.addLayer(imageLayer, true)
                }

                2 -> {
                    // Type 2 replaces the bitmap of the currently selected element;
                    // needAutoUnSelect is turned back on here after onReplaceClick turned it off
                    // before picking.
                    imgMattingView.needAutoUnSelect = true
                    imgMattingView.setBitmap4CurSelectElement(typedBitMap.bitmap)
                }
            }
        }
        viewModel.selectedStickerLiveData.observe(this) { categorySticker ->
            // 场景切换数据
            imgMattingView.clear()
            // Both frames are emptied, and the matting view is cleared just above, so a newly
            // selected sticker never stacks on the previous one.
            flForeground.removeAllViews()
            flBackground.removeAllViews()
            // image layers that come after the matting layer are drawn in front of it
            var inForeground = false
            // Sorts by index descending, and !! throws on a null entry; for example, indices 0, 2,
            // 1 with types 1, 2, 1 give the order 2, 1, 0, so index 2 goes to flBackground, index
            // 1 becomes the matting layer, and index 0 goes to flForeground.
            categorySticker.sticker.layoutInfos.sortedWith { c1, c2 ->
                compareValues(c2!!.index, c1!!.index)
            }.forEach { layout ->
                when (layout.type) {
                    1 -> {
                        val lImageView = ImageView(this).apply {
                            layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                        // The flag is false until a type 2 layout has been seen, so every image
                        // before the matting entry goes to the background.
                        if (inForeground) {
                            flForeground.addView(lImageView)
                        } else {
                            flBackground.addView(lImageView)
                        }
                        Glide.with(this@ImgStickerDetailAct)
                            .asBitmap()
                            .load(layout.url)
                            .into(lImageView)
                    }

                    2 -> {
                        Glide.with(this@ImgStickerDetailAct)
                            .asBitmap()
                            .load(layout.url)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    bitmap: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    // The view is cleared again when the image arrives, so at that
                                    // moment it holds only this sticker's layer, including if
                                    // bitmaps were added during the load.
                                    imgMattingView.clear()
                                    val imageLayer = ImageLayer(
                                        this@ImgStickerDetailAct,
                                        bitmap,
                                        50f,
                                        50f,
                                        rotateImage = false
                                    )
                                    imgMattingView.addLayer(imageLayer, true)
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                        // This is set right after the asynchronous load starts, so the split
                        // depends only on list order and not on when the image arrives.
                        inForeground = true
                    }

                    else -> {}
                }
            }
        }

        imgBack.setOnClickListener {
            finish()
        }

        imgMattingView.setOnReplaceClickCallBack(object : ImageMattingView.Callback {
            override fun onReplaceClick() {
                imgMattingView.needAutoUnSelect = false
                // The 2 passed here is the same number that the bitmapLiveData observer handles as
                // replacing the selected element.
                viewModel.pickMedia(this@ImgStickerDetailAct, 2)
            }

            override fun onDeleteClick() {
            }

            override fun onMoveStart() {
            }

            override fun onFinish() {

            }

            override fun onScaleChange(scale: Int) {
            }
        })
        tvAddImage.setOnClickListener {
            // The 1 passed here matches the observer branch that adds a new layer.
            viewModel.pickMedia(this, 1)
        }
        tvConfirm.setOnClickListener {
            // reset runs before saveViewAsImage, so the matting view is in its reset state when
            // flStickerRoot is captured.
            imgMattingView.reset()
            viewModel.saveViewAsImage(this, flStickerRoot)
        }
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                // 更新自定义Tab的选中状态
                setTabSelected(tab, true)
                // The tab position is used directly as the category index, which holds because
                // tabs are built in categoryList order.
                viewModel.selectCategory(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                // 更新未选中状态
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun initViews() {
        super.initViews()
        ScreenUtils.setFullScreen(this)
        // 获取传递的信息
        try {
            // A missing extra becomes an empty string and skips parsing; a JSON failure is caught
            // and printed, and setCurrentSticker is then never called.
            val curImgSticker = intent.getStringExtra(StringDecoder.decode("QlFVVVpMVV15WVZnTVlaU1VL")) ?: ""
            if (curImgSticker.isNotEmpty()) {
                val bean = GsonUtils.fromJson(curImgSticker, ImgStickerBean::class.java)
                viewModel.setCurrentSticker(bean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initData() {
        super.initData()
        vpImage.adapter = adapter
        // With user input off, pages change only through the tabs; the limit keeps up to four
        // pages on each side of the current one alive.
        vpImage.isUserInputEnabled = false
        vpImage.offscreenPageLimit = 4
    }

    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        // Returns without effect for tabs that have no custom view.
        val view = tab.customView ?: return
        view.findViewById<TextView>(R.id.tvTabItem).apply {
            setTextColor(
                ContextCompat.getColor(context, if (selected) R.color.tab_text_selected else R.color.tab_text_unselected)
            )
        }
        view.findViewById<View>(R.id.vTabItem).apply {
            // INVISIBLE keeps the indicator's space in the layout, so the tab does not shift
            // between the two states.
            visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_img_sticker_detail
}
