/*
 * Base activity that sets its layout in onCreate and then calls initViews, initData,
 * setupListeners and initObservers in that order. Each instance joins the shared activityStack on
 * create and leaves it on destroy, so getTopActivity gives the most recently added one, or null
 * when the list is empty.
 */
package com.quarolia.show_utils.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils

abstract class BaseActivity : AppCompatActivity() {
    /**
     * 布局layoutId
     */
    abstract fun getLayoutId(): Int

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 初始化View
     */
    open fun initViews() {
        // 可选实现
    }

    /**
     * 初始化Data
     */
    open fun initData() {
        // 可选实现
    }

    /**
     * 设置初始化监听
     */
    open fun setupListeners() {
        // 基类不实现具体逻辑，由子类根据需要实现
    }

    /**
     * 初始化Observer
     */
    open fun initObservers() {
        // 基类不实现具体逻辑，由子类根据需要实现
    }

    /**
     * 清除 View 缓存
     */
    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The non-local return skips getOrPut's insert, so a missing id is not cached and is
            // looked up again on the next call.
            findViewById<View>(id) ?: return null
        }
    }


    companion object {
        var activityStack: ArrayList<Activity> = arrayListOf()

        fun getTopActivity(): Activity? {
            return if (activityStack.isNotEmpty()) {
                activityStack[activityStack.size - 1]
            } else {
                null
            }
        }
    }

    fun isStackEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isStackEnabled()) {
            activityStack.add(this)
        }
        // The layout is set before the hooks run so that they can find views.
        setContentView(getLayoutId())
        initViews()
        initData()
        setupListeners()
        initObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityStack.remove(this)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning from another screen reapplies the transparent
        // status bar with light mode turned off.
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, false)
    }
}
