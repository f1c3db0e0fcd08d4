/*
 * Base fragment that inflates its layout and, in onViewCreated, runs onLazyInit, initData and
 * loadData only on the first view creation, while onPreInit and setListeners run on every
 * creation. The initialized flag lives on the fragment instance rather than its view, so a view
 * rebuilt after returning from the back stack does not reload data.
 */
package com.quarolia.show_utils.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    var initialized: Boolean = false

    open fun setupListeners() {}
    open fun setListeners() {}

    open fun initData() {}
    open fun loadData() {}

    open fun initObservers() {}


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    open fun onPreInit() {}
    open fun onLazyInit() {}
    open fun initViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (initialized.not()) {
            onLazyInit()
        }

        onPreInit()
        setListeners()

        if (initialized.not()) {
            // 建议在这里统一加载数据
            initData()
            loadData()
        }
        initialized = true
    }

    var needResetTokenReference = false
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view tree and must not be reused by the next one.
        clearViewCache()
    }

    open fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { view?.findViewById<View>(id) ?: return null }

    open fun clearViewCache() {
        viewCache.clear()
    }
}
