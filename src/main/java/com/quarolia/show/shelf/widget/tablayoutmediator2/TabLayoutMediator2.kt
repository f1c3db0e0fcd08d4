package com.quarolia.show.shelf.widget.tablayoutmediator2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.base.shared.view.scrollToPosition
import com.google.android.material.tabs.TabLayout

/**
 * Links a TabLayout to a RecyclerView whose items are grouped by view type: each tab covers the
 * item types returned by [OnConfigureTabCallback.onConfigureTab].
 */
class TabLayoutMediator2(
    private val tabLayout: TabLayout,
    private val recyclerView: RecyclerView,
    private val count: Int,
    private val offset: Int,
    private val smoothScroll: Boolean,
    private val onConfigureTabCallback: OnConfigureTabCallback
) {

    /**
     * The returned array holds the adapter view types this tab covers.
     */
    interface OnConfigureTabCallback {
        fun onConfigureTab(tab: TabLayout.Tab, position: Int): IntArray
    }

    private val tabTypes = ArrayList<IntArray>()

    // True while the list is moved by the user (a drag and the fling after it).
    private var userScrolling = false

    // True while a tab is selected because the list scrolled, so it does not scroll the list back.
    private var selectingFromList = false

    fun attach() {
        // Tabs are rebuilt from scratch, so the index in tabTypes equals the tab position.
        tabLayout.removeAllTabs()
        tabTypes.clear()
        for (position in 0 until count) {
            val tab = tabLayout.newTab()
            tabTypes.add(onConfigureTabCallback.onConfigureTab(tab, position))
            tabLayout.addTab(tab)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                // Skipped while the list itself selects the tab, which stops a scroll loop.
                if (!selectingFromList) scrollToTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Tapping the current tab again jumps back to its first item.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab ?: return
                if (!selectingFromList) scrollToTab(tab.position)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // SETTLING keeps the current value, so a fling after a drag still updates the tab
                // while a scroll started by scrollToTab does not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) userScrolling = true
                else if (newState == RecyclerView.SCROLL_STATE_IDLE) userScrolling = false
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only scrolls made by the user move the tab selection.
                if (userScrolling) selectTabOfFirstVisibleItem()
            }
        })
    }

    private fun scrollToTab(tabPosition: Int) {
        val types = tabTypes.getOrNull(tabPosition) ?: return
        val adapter = recyclerView.adapter ?: return
        // Nothing to scroll to while the list has no item of this tab (e.g. not yet filled).
        val target = (0 until adapter.itemCount).firstOrNull { adapter.getItemViewType(it) in types }
            ?: return
        // Cleared so the scroll events from this jump do not reselect tabs on the way.
        userScrolling = false
        if (smoothScroll) recyclerView.smoothScrollToPosition(target)
        else recyclerView.scrollToPosition(target, offset)
    }

    private fun selectTabOfFirstVisibleItem() {
        val adapter = recyclerView.adapter ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        // The position is -1 when nothing is visible, e.g. an empty list.
        if (first < 0 || first >= adapter.itemCount) return
        val type = adapter.getItemViewType(first)
        // Items of a type no tab covers leave the selected tab as it is.
        val tabPosition = tabTypes.indexOfFirst { type in it }
        if (tabPosition < 0 || tabPosition == tabLayout.selectedTabPosition) return
        // select() runs the tab listeners before it returns, so the flag covers them.
        selectingFromList = true
        tabLayout.getTabAt(tabPosition)?.select()
        selectingFromList = false
    }
}
