/*
 * Backs a ViewPager2 with a held list of fragment instances, returning the stored instance for
 * each position instead of building new ones. Item ids come from each instance's hash code, and
 * containsItem checks the current list, so FragmentStateAdapter can tell which pages are gone
 * after the list changes.
 */
package com.quarolia.show_utils.base

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private val fragments = arrayListOf<Fragment>()

    constructor(fragment: Fragment): this(fragment.childFragmentManager, fragment.lifecycle)

    constructor(activity: FragmentActivity): this(activity.supportFragmentManager, activity.lifecycle)

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size

    // Ids follow the fragment instances, so pages replaced after attachment are created anew.
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }

    /***
     * 全量更新的时候
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceFragments(fragments: List<Fragment>): ViewPagerFragmentAdapter {
        // Neither replaceFragments nor addFragment notifies the adapter, so callers have to
        // trigger the refresh themselves.
        this.fragments.clear()
        this.fragments.addAll(fragments)
        return this
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        this.fragments.add(fragment)
        return this
    }
}
