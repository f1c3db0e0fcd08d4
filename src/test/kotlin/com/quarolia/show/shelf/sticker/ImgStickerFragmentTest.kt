/*
 * Hosts ImgStickerFragment for the c_shapes category in a plain FragmentActivity and checks that
 * its grid has two columns. It then waits until both pages of stickers have loaded and clicks the
 * second item. That click must start ImgStickerDetailAct with a string extra holding the material
 * id m1002 in quotes.
 */
package com.quarolia.show.shelf.sticker

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priroza.effect.shelf.home.ImgStickerFragment
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.TestServer
import com.quarolia.show.shelf.home.CategoryBean
import com.quarolia.show.shelf.module.img_sticker.ImgStickerDetailAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Nothing in the app hosts ImgStickerFragment: a plain FragmentActivity hosts it here. */
@RunWith(RobolectricTestRunner::class)
class ImgStickerFragmentTest {

    @Before
    fun server() = TestServer.start()

    @Test
    fun showsTheCategoryInTwoColumnsPagesOnAndOpensTheEditor() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ImgStickerFragment().apply { category = CategoryBean("c_shapes", "", "") }
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvList)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        val count = { (list.adapter as com.priroza.effect.shelf.home.ImgStickerListAdapter).data.size }
        // Twelve items can only be reached once the second page has loaded after the first.
        TestServer.idleUntil(30_000) { count() == 12 } // a full page of 10, then the last 2
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(ImgStickerDetailAct::class.java.name, started.component!!.className)
        // No extra key is assumed: any extra whose string contains "m1002" in quotes passes, but a
        // non-string extra gives null and the !! throws.
        assertTrue(started.extras!!.keySet().any { started.getStringExtra(it)!!.contains("\"m1002\"") })
    }
}
