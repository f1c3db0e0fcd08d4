/*
 * Hosts a two-tab home screen where picking a tab changes which fragment is visible in the shared
 * container. initData builds a custom view for each TabItem and styles it. The listener registered
 * in setupListeners sends later selection changes to setTabSelected, which recolors the tab and
 * swaps fragments. Back presses open an exit dialog. A tab's position indexes straight into
 * tabItems, so the list order must match the order in which tabs are added.
 */
package com.quarolia.show.shelf.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.dialog.ExitDialog
import com.quarolia.show.shelf.mine.MineFragment
import com.quarolia.show_utils.base.BaseActivity
import stringguard.runtime.codec.impl.StringDecoder
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.android.synthetic.main.home_tab_item.view.*

class HomeActivity : BaseActivity() {


    companion object Launcher {
        fun start(
            context: Context,
        ) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun initViews() {

    }

    // List order fixes tab positions. Each fragment instance is created once when the activity is
    // constructed.
    private val tabItems = listOf(
        TabItem(HomeFragment(), R.mipmap.ic_main_home_sel, R.mipmap.ic_main_home_normal, StringDecoder.decode("2JKv2ZiN")),
        TabItem(MineFragment(), R.mipmap.ic_main_mine_sel, R.mipmap.ic_main_mine_normal, StringDecoder.decode("17yo16O8"))
    )

    override fun onBackPressed() {
        XPopup.Builder(this)
            .asCustom(ExitDialog(this))
            .show()
    }

    override fun setupListeners() {
        super.setupListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The interface passes a nullable tab, so a null one is ignored.
                tab ?: return
                setTabSelected(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    // Updates the tab's look and, when selected, shows its fragment while hiding all others
    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        val tabView = tab.customView
        // Only tabs given a custom view in initData get styled. Any other tab returns here without
        // a fragment swap.
        tabView ?: return
        val tabData = tabItems[tab.position]
        tabView.tvName.setTextColor(
            ContextCompat.getColor(
                this, if (selected) R.color.tab_text_selected else R.color.tab_text_unselected
            )
        )
        tabView.ivIcon.setImageResource(
            if (selected) {
                tabData.selectIcon
            } else tabData.unSelectIcon
        )

        if (selected) {
            val fragment = tabData.fragment
            supportFragmentManager.beginTransaction().apply {
                // Hides every fragment the manager holds, not just those in tabItems, so only the
                // chosen one stays visible.
                supportFragmentManager.fragments.forEach {
                    hide(it)
                }
                // Reuse depends on the class's simple name as tag. Selecting Mine twice finds
                // "MineFragment" and shows it instead of adding a second copy. Two tab fragments
                // of the same class would share one tag.
                val realFragment = supportFragmentManager.findFragmentByTag(fragment.javaClass.simpleName)
                if (realFragment != null) {
                    show(realFragment)
                } else {
                    add(R.id.container, fragment, fragment.javaClass.simpleName)
                    show(fragment)
                }
                // Commits even if state was already saved, accepting that the change may be lost
                // on restore.
                commitAllowingStateLoss()
            }
        }
    }

    override fun initData() {
        tabItems.forEachIndexed { index, tabItem ->
            val tab = tabLayout.newTab()
            val tabView = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null, false)
            tabView.tvName.text = tabItem.title
            tab.customView = tabView
            tabLayout.addTab(tab)
            // Sets the first tab's selected look and fragment. For index 1 it only applies the
            // unselected icon and color, with no fragment transaction.
            setTabSelected(tab, index == 0)
        }
    }

    // Holds the fragment, the selected and unselected icon resource IDs, and the label shown in
    // the tab view.
    data class TabItem(
        val fragment: Fragment,
        val selectIcon: Int,
        val unSelectIcon: Int,
        val title: String
    )
}
