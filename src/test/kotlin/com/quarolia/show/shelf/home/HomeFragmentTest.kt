/*
 * Tests the Home list against the stub server: three category rows each filled with their own
 * stickers, paging a row without duplicates on rebind, opening the editor from a sticker tap, and
 * a failed categories call. The activity is created lazily, so each test decides whether the
 * server is up when HomeActivity first loads.
 */
package com.quarolia.show.shelf.home

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.android.material.tabs.TabLayout
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.TestServer
import com.quarolia.show.shelf.mine.MineFragment
import com.quarolia.show.shelf.module.img_sticker.ImgStickerDetailAct
import com.quarolia.show.shelf.n.BusinessController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFragmentTest {

    @Before
    fun server() = TestServer.start()

    private val activity by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }
    private val rows by lazy { activity.findViewById<RecyclerView>(R.id.rvImgSticker) }
    /**
     * Row models from the Home list adapter, each holding its own sticker adapter once loaded.
     */
    private val models get() = (rows.adapter as HomeListAdapter).data

    /**
     * Waits for three rows whose sticker adapters all hold data.
     */
    private fun loaded() = TestServer.idleUntil { models.size == 3 && models.all { it.adapter?.data?.isNotEmpty() == true } }

    @Test
    fun rowsShowTheirOwnCategoryStickersFromServer() {
        loaded()
        TestServer.idleUntil { rows.findViewById<ImageView>(R.id.ivCover)?.drawable != null }
        assertEquals(listOf("Shapes", "Colors", "Party"),
            (0 until 3).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() })
        assertEquals(listOf("Red circle 1", "Purple diamond 1", "Green square 1"), models.map { it.adapter!!.data[0].name })
        // Each row holds its own category's count: 10, 5 and 3.
        assertEquals(listOf(10, 5, 3), models.map { it.adapter!!.data.size })
    }

    @Test
    fun loadMoreAppendsNextPageOnceAndRebindAsksNothing() {
        loaded()
        val shapes = models[0].adapter!!
        shapes.loadMoreModule.loadMoreToLoading()
        // The next page takes the Shapes row past its first ten stickers.
        TestServer.idleUntil { shapes.data.size >= 12 }
        rows.adapter!!.notifyItemChanged(0) // the row bound again, as when it scrolls back into view
        // A single looper pass flushes any request that the rebind might have started.
        TestServer.idleUntil { true }
        // Fetches all Shapes stickers directly as one page of 50, to compare with what the row
        // holds.
        val all = BusinessController.instance.fetchStickers("c_shapes", 1, 50).execute().body()!!.data!!
        TestServer.idleUntil { true }
        // Equal lists mean the next page was appended once, and the rebind neither reloaded nor
        // duplicated it.
        assertEquals(all.map { it.name }, shapes.data.map { it.name })
    }

    @Test
    fun tapOnStickerOpensEditorWithThatSticker() {
        loaded()
        val colors = models[1].adapter!!
        TestServer.idleUntil { colors.recyclerView.findViewHolderForAdapterPosition(2) != null }
        colors.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ImgStickerDetailAct::class.java.name, intent.component!!.className)
        // The sticker's Gson JSON must be one of the intent's string extras, whatever its key.
        assertTrue(GsonUtils.toJson(colors.data[2]) in intent.extras!!.keySet().map { intent.getStringExtra(it) })
    }

    @Test
    fun failedCategoriesCallLeavesScreenUsable() {
        val err = ByteArrayOutputStream()
        val stderr = System.err
        // Standard error is captured so the test can wait for the logged ConnectException.
        System.setErr(PrintStream(err, true))
        try {
            TestServer.down {
                // First use of the lazy activity happens here, so its categories call meets the
                // stopped server.
                activity
                TestServer.idleUntil { "ConnectException" in err.toString() }
            }
        } finally {
            System.setErr(stderr)
        }
        // No rows were added, yet switching to Mine still works.
        assertEquals(0, models.size)
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        TestServer.idleUntil { activity.supportFragmentManager.findFragmentByTag("MineFragment") is MineFragment }
    }
}
