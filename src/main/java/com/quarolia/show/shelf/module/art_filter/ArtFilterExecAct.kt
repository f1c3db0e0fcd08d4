package com.quarolia.show.shelf.module.art_filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.entity.LocalMedia
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.widget.tablayoutmediator2.TabLayoutMediator2
import com.quarolia.show_utils.base.BaseActivity

import app.common.core.util.LoadingHelper
import com.luck.picture.lib.style.PictureSelectorStyle
import core.common.util.helper.picker.PickCallback
import core.common.util.helper.picker.PickerHelper
import stringguard.runtime.codec.impl.StringDecoder
import StringDecoder.model.bean.bean.model.StringDecoder.ArtFilterItem
import StringDecoder.model.bean.bean.model.StringDecoder.ArtFilterTab
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_art_filter.*

class ArtFilterExecAct : BaseActivity() {

    private val adapter = ArtFilterListAdapter()

    private val viewModel by lazy {
        ViewModelProvider(this).get(ArtFilterViewModel::class.java)
    }

    private val localMedia by lazy {
        intent.getParcelableExtra<LocalMedia>(StringDecoder.value(""))
    }

    override fun getLayoutId(): Int = R.layout.activity_art_filter

    override fun initData() {
        super.initData()
        rvFilter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvFilter.adapter = adapter
        loadImagePreview()
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.refresh()
    }

    override fun setupListeners() {
        super.setupListeners()
        viewModel.tabsLiveData.observe(this, ::setupTabs)
        viewModel.filterItemsLiveData.observe(this, ::updateFilterItems)
        viewModel.selectedState.observe(this, ::updateSelectedState)
        viewModel.loadFailed.observe(this, ::onLoadFailed)
        adapter.setOnItemClickListener { _, _, position ->
            val media = localMedia ?: return@setOnItemClickListener
            LoadingHelper.show()
            viewModel.selectFilter(this, media, position)
        }
        tlCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        ivClose.setOnClickListener { finish() }
        btSave.setOnClickListener { viewModel.saveFilteredImage(this) }
    }

    private fun setupTabs(tabs: List<ArtFilterTab>) {
        TabLayoutMediator2(tlCategory, rvFilter, tabs.size, offset = 0, smoothScroll = false,
            onConfigureTabCallback = object : TabLayoutMediator2.OnConfigureTabCallback {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int): IntArray {
                    val item = tabs[position]
                    tab.customView = LayoutInflater.from(this@ArtFilterExecAct).inflate(R.layout.layout_art_filter_tab, null, false)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.text = item.name
                    updateTabStyle(tab, position == 0)
                    return intArrayOf(item.category)
                }
            }).attach()


    }

    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        val view = tab.customView ?: return
        view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this, if (selected) R.color.tab_text_selected else R.color.tab_text_unselected))
        view.findViewById<View>(R.id.vTabItem)?.visibility = if (selected) View.VISIBLE else View.GONE
    }

    private fun loadImagePreview() {
        try {
            val uri = Uri.parse(localMedia?.path)
            Glide.with(this).load(uri).into(imgPreView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateFilterItems(list: List<ArtFilterItem>) {
        adapter.setNewInstance(ArrayList<ArtFilterItem>().apply {
            addAll(list)
        })
    }

    private fun updateSelectedState(state: ArtFilterViewModel.ArtFilterState) {
        LoadingHelper.dismiss()
        if (state.showLoading) loadImagePreview()
        else Glide.with(this).load(state.filter.result?.resultUrl
            ?: "").into(imgPreView)
        adapter.selectedPosition = state.index
        adapter.notifyDataSetChanged()
    }

    private fun onLoadFailed(failed: Boolean?) {
        LoadingHelper.dismiss()
        ToastUtils.showShort(StringDecoder.value(""))
    }

    companion object {

        fun start(context: Context, media: LocalMedia) {
            Intent(context, ArtFilterExecAct::class.java).apply {
                putExtra(StringDecoder.value(""), media)
                context.startActivity(this)
            }
        }

        fun requestPermission(context: Context) {
            if(context is Activity)
                PickerHelper.request(context, PictureSelectorStyle(), object : PickCallback {
                    override fun onPicked(media: LocalMedia) {
                        start(context, media)
                    }

                    override fun cancel() {

                    }

                })
        }
    }
}
