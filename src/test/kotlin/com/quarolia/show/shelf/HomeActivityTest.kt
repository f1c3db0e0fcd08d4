/*
 * Checks HomeActivity's two-tab shell. Home starts as the only added fragment, and selecting the
 * second tab adds MineFragment on demand, shows it and hides Home instead of removing it.
 */
package com.quarolia.show.shelf

import android.view.View
import com.quarolia.show.shelf.home.HomeActivity
import com.quarolia.show.shelf.home.HomeFragment
import com.quarolia.show.shelf.mine.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlinx.android.synthetic.main.activity_home.*

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun server() = TestServer.start()

    @Test
    fun showsHomeAndMineTabsAndSwitchesToMine() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(2, activity.tabLayout.tabCount)
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentByTag("HomeFragment") is HomeFragment)
        assertTrue(fragments.findFragmentByTag("HomeFragment")!!.isVisible)
        // Mine is not created until its tab is first chosen.
        assertEquals(null, fragments.findFragmentByTag("MineFragment"))

        activity.tabLayout.getTabAt(1)!!.select()
        // The switch completes through the main looper, so the test idles until the fragment is
        // added.
        TestServer.idleUntil { activity.supportFragmentManager.findFragmentByTag("MineFragment") != null }
        val mine = activity.supportFragmentManager.findFragmentByTag("MineFragment") as MineFragment
        assertTrue(mine.isVisible)
        // Home stays added but hidden, so its state survives the switch.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("HomeFragment")!!.isHidden)
        assertEquals(View.VISIBLE, mine.requireView().findViewById<View>(R.id.clPrivacy).visibility)
    }
}
