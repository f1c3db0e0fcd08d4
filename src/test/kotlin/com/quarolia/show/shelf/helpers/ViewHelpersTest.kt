/*
 * Tests the shared view helpers on a plain FragmentActivity: image loading with placeholder and
 * error drawables, RecyclerView scrolling to an offset and finding visible items, the fragment
 * pager adapter, the item binder's inflation, the case-number link view and group click listeners.
 * The list tests use fixed 100 px rows in a 300 px list, so positions can be worked out by hand.
 */
package com.quarolia.show.shelf.helpers

import android.graphics.drawable.*
import android.net.Uri
import android.view.*
import android.widget.*
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.*
import androidx.viewpager2.widget.ViewPager2
import app.common.util.ui.image.loadImage
import app.core.common.base.shared.view.*
import app.ui.adapter.base.binder.item.LayoutItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.TestServer
import com.quarolia.show_utils.base.ViewPagerFragmentAdapter
import com.quarolia.show_utils.base.custom.CaseNumberTextView
import com.quarolia.show_utils.base.expand.setGroupClickListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import stringguard.runtime.codec.impl.StringDecoder.value

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewHelpersTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Makes the image view the whole content and loads base_url plus images/name from the stub
     * server.
     */
    private fun image(name: String, placeholder: Int = 0, error: Int = 0) = ImageView(activity).also {
        activity.setContentView(it)
        TestServer.start()
        loadImage(it, activity.getString(R.string.base_url) + "images/" + name, placeholder, error)
    }

    @Test
    fun loadsAnImageUrl() {
        val iv = image("bg_mint.png")
        // Passes once a decoded bitmap is set; a timeout fails the test.
        TestServer.idleUntil { iv.drawable is BitmapDrawable }
    }

    @Test
    fun showsThePlaceholderThenTheErrorImage() {
        val iv = image("missing.png", R.color.image_placeholder, R.color.tab_indicator)
        // The placeholder color shows at once, before any network answer.
        assertEquals(activity.getColor(R.color.image_placeholder), (iv.drawable as ColorDrawable).color)
        // missing.png fails to load, so the error color replaces the placeholder.
        TestServer.idleUntil { (iv.drawable as ColorDrawable).color == activity.getColor(R.color.tab_indicator) }
    }

    /** 60 rows of 100 px in a list 300 px high, scrolled to row 20 with [offset]. */
    private fun list(layout: RecyclerView.LayoutManager, offset: Int) = RecyclerView(activity).apply {
        layoutManager = layout
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 60
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = RecyclerView.LayoutParams(-1, 100) }) {}
        }
        activity.setContentView(this, ViewGroup.LayoutParams(-1, 300))
        // Lets the first layout happen before scrolling, and again afterwards so the scroll is
        // applied.
        idleMainLooper()
        scrollToPosition(20, offset)
        idleMainLooper()
    }

    @Test
    fun linearListScrollsToAPositionAndFindsItems() {
        val rv = list(LinearLayoutManager(activity), 50)
        // Row 20 starts 50 px down, so row 19 spans -50 to 50 and is first at the top, y 120 falls
        // in row 20 (50 to 150), and row 22 (250 to 350) is the last one partly shown.
        assertEquals(listOf(19, 20, 22), listOf(rv.findFirstVisibleItemAt(), rv.findFirstVisibleItemAt(120), rv.findLastVisibleItemPosition()))
    }

    @Test
    fun staggeredListScrollsToAPositionAndFindsItems() {
        val rv = list(StaggeredGridLayoutManager(2, RecyclerView.VERTICAL), 0)
        // Two columns put rows 20 and 21 at 0 to 100 and rows 22 and 23 at 100 to 200, so y 150
        // finds row 22.
        assertEquals(listOf(20, 22), listOf(rv.findFirstVisibleItemAt(), rv.findFirstVisibleItemAt(150)))
    }

    @Test
    fun pagerShowsTheFragmentsItWasGiven() {
        val pages = List(2) { Fragment(R.layout.fragment_img_sticker) }
        val pager = ViewPager2(activity).also { activity.setContentView(it) }
        // The adapter starts with the first page and gets the second appended, in that order.
        pager.adapter = ViewPagerFragmentAdapter(activity).replaceFragments(pages.take(1)).addFragment(pages[1])
        idleMainLooper()
        pager.setCurrentItem(1, false)
        idleMainLooper()
        // The first page stays added after the switch, while the second becomes resumed.
        assertTrue(pages[0].isAdded && pages[1].isResumed)
    }

    @Test
    fun binderInflatesItsLayoutForTheParentUnattached() {
        val item = object : LayoutItemBinder<String>() {
            override fun getLayoutId() = R.layout.item_home_list
            override fun convert(holder: BaseViewHolder, data: String) {}
        }.onCreateViewHolder(FrameLayout(activity), 0).itemView
        // Inflated for a FrameLayout parent, the item takes that parent's layout params but is not
        // attached to it.
        assertTrue(item.findViewById<View>(R.id.ivCover) != null && item.parent == null && item.layoutParams is FrameLayout.LayoutParams)
    }

    @Test
    fun caseNumberClickOpensItsLinkWhateverListenerIsSet() {
        // The listener that would fail never runs, and the view's own click still starts the link
        // activity.
        CaseNumberTextView(activity).apply { setOnClickListener { fail() } }.performClick()
        val started = shadowOf(activity).nextStartedActivity
        // Action and data are compared against values produced by value.
        assertEquals(value("UFpdQlZRVBdZWkVRV0QXWVNNWVtfGm95fG8="), started.action)
        assertEquals(Uri.parse(value("WUBNQEoCHxZSUVhVVx5UUVlNHlNeQhdTVxc=")), started.data)
    }

    @Test
    fun groupClickReachesEveryReferencedView() {
        val root = ConstraintLayout(activity)
        val views = List(2) { View(activity).apply { id = View.generateViewId(); root.addView(this) } }
        val group = Group(activity).apply { referencedIds = views.map { it.id }.toIntArray(); root.addView(this) }
        var clicks = 0
        // One listener is installed on every referenced view, so two clicks count two.
        group.setGroupClickListener { clicks++ }
        views.forEach { it.performClick() }
        assertEquals(2, clicks)
    }
}
