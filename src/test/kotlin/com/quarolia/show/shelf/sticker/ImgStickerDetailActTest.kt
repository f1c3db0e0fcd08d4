/*
 * Drives the sticker editor, ImgStickerDetailAct, with native graphics so drawn pixels can be read
 * back. Each test opens it through ImgStickerDetailAct.start from a plain activity. It then waits
 * until both layer frames show an image, the matting view holds one element and three category
 * pages have items. State is read through the activity's ImgStickerViewModel and the matting
 * view's elements, and touches are sent to the sticker root. Picked images are answered through
 * the picture selector's result listener, as the pick helper does.
 */
package com.quarolia.show.shelf.sticker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.content.ContentUris
import android.provider.MediaStore.Images.Media
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.priroza.effect.shelf.home.ImgStickerBean
import com.priroza.effect.shelf.home.ImgStickerLayout
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.TestServer
import com.quarolia.show.shelf.module.SaveSuccessDialog
import com.quarolia.show.shelf.module.img_sticker.ImgStickerDetailAct
import com.quarolia.show.shelf.module.img_sticker.ImgStickerImageAdapter
import com.quarolia.show.shelf.module.img_sticker.ImgStickerImageFragment
import com.quarolia.show.shelf.module.img_sticker.ImgStickerViewModel
import kotlinx.android.synthetic.main.activity_img_sticker_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImgStickerDetailActTest {

    @Before
    fun server() = TestServer.start()

    /**
     * The wait allows 30 000 ms to cover loading the layer images and all three category pages.
     */
    private fun open(sticker: ImgStickerBean? = null): ImgStickerDetailAct {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImgStickerDetailAct.start(caller, sticker)
        val activity = Robolectric.buildActivity(ImgStickerDetailAct::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        TestServer.idleUntil(30_000) { activity.layersShown() && activity.pagesLoaded() }
        return activity
    }

    /**
     * The view model is the activity-scoped instance the activity itself uses; the result is null
     * while nothing is selected.
     */
    private fun ImgStickerDetailAct.selected() =
        ViewModelProvider(this).get(ImgStickerViewModel::class.java).selectedStickerLiveData.value?.sticker?.materialId

    /**
     * Ready when the background and foreground frames each hold exactly one ImageView with a
     * drawable, and exactly one sticker element exists.
     */
    private fun ImgStickerDetailAct.layersShown() = listOf(flBackground, flForeground).all {
        it.childCount == 1 && (it.getChildAt(0) as ImageView).drawable != null
    } && imgMattingView.elements.size == 1

    private fun ImgStickerDetailAct.pages() = supportFragmentManager.fragments.filterIsInstance<ImgStickerImageFragment>()

    /**
     * Counts pages whose rvImage adapter has at least one item; exactly three must.
     */
    private fun ImgStickerDetailAct.pagesLoaded() = pages()
        .count { it.view?.findViewById<RecyclerView>(R.id.rvImage)?.adapter?.itemCount ?: 0 > 0 } == 3

    /**
     * Event times are zero, since only positions matter to these checks.
     */
    private fun View.touch(action: Int, x: Float, y: Float) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /**
     * && skips the up when the down is not consumed, so the up goes only to a view that took the
     * down.
     */
    private fun View.tap(x: Float, y: Float) = touch(MotionEvent.ACTION_DOWN, x, y) && touch(MotionEvent.ACTION_UP, x, y)

    /** Answers the open picker as PictureSelector does, with a picked image of that size. */
    private fun pick(width: Int, height: Int, open: () -> Unit) {
        // Called before each picker opening, since the listener belongs to that request.
        TestServer.pickerReady()
        open()
        val file = File.createTempFile("picked", ".png")
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only realPath is set on the returned media.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = file.path }))
    }

    @Test
    fun openedWithAStickerShowsItsLayersAndKeepsIt() {
        val base = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "images/"
        // Material id m1015 with three layers whose images come from the server.
        val sticker = ImgStickerBean("", "", "m1015", listOf(ImgStickerLayout(0, 1, base + "fg_black_ring.png"),
            ImgStickerLayout(1, 2, base + "teal_star.png"), ImgStickerLayout(2, 1, base + "bg_mint.png")))
        val activity = open(sticker)
        // The sticker passed in stays selected after loading, instead of a category's first
        // sticker.
        assertEquals("m1015", activity.selected())
    }

    @Test
    fun eachTabSelectsTheFirstStickerOfItsCategoryAndBackFinishes() {
        val activity = open()
        // Without a sticker, the first category's first sticker, m1001, is selected.
        assertEquals("m1001", activity.selected())
        val first = activity.imgMattingView.elements[0]
        activity.tbCategory.getTabAt(2)!!.select()
        // The identity check shows the element object itself was replaced, not only the selected
        // id.
        TestServer.idleUntil { activity.selected() == "m1018" && activity.layersShown() && activity.imgMattingView.elements[0] !== first }
        // the sticker's own image shows between its background and foreground layers
        val root = activity.flStickerRoot
        // The whole root is drawn into a bitmap of its size so the composed layers can be sampled.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val element = activity.imgMattingView.elements[0]
        // The screen pixel at the element's rect centre must equal pixel (64, 64) of its bitmap,
        // the centre of the 128-wide element bitmap the add-image test expects.
        assertEquals(element.bitmap.getPixel(64, 64), shot.getPixel(element.rect.centerX().toInt(), element.rect.centerY().toInt()))
        activity.imgBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun scrollingToTheEndOfACategoryLoadsItsNextPage() {
        // The page whose category is c_shapes, found by code rather than by position.
        val list = open().pages().single { it.category!!.categoryCode == "c_shapes" }.requireView().findViewById<RecyclerView>(R.id.rvImage)
        // Reaching the last of the first ten items must request the next page.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        TestServer.idleUntil { (list.adapter as ImgStickerImageAdapter).data.size == 12 } // a full page of 10, then the last 2
    }

    @Test
    fun categoriesLoadedAgainReplaceThePages() {
        val activity = open()
        val before = activity.pages()
        ViewModelProvider(activity).get(ImgStickerViewModel::class.java).loadCategories()
        TestServer.idleUntil { activity.pages().none { it in before } && activity.pagesLoaded() }
    }

    @Test
    fun addImageAddsALayerAndReplaceSwapsTheSelectedOne() {
        val activity = open()
        val view = activity.imgMattingView
        // A 40×30 image becomes the second element and is selected.
        pick(40, 30) { activity.tvAddImage.performClick() }
        assertEquals(2, view.elements.size)
        val added = view.elements[1]
        assertSame(added, view.selectedElement)
        // The tap at the selected element's top-left corner must reach the replace control; the
        // new 20×20 image replaces that element's bitmap in place, so the same object now reports
        // width 20 and the first element keeps 128.
        pick(20, 20) { activity.flStickerRoot.tap(added.rect.left, added.rect.top) } // the replace control
        assertEquals(2, view.elements.size)
        assertEquals(20, added.bitmap.width)
        assertEquals(128, view.elements[0].bitmap.width)
    }

    @Test
    fun dragMovesAnElementAndDeleteRemovesIt() {
        val activity = open()
        val element = activity.imgMattingView.elements[0]
        // Copied, because the drag updates element.rect in place.
        val before = RectF(element.rect)
        val root = activity.flStickerRoot
        root.touch(MotionEvent.ACTION_DOWN, before.centerX(), before.centerY())
        root.touch(MotionEvent.ACTION_MOVE, before.centerX() + 30, before.centerY() + 20)
        root.touch(MotionEvent.ACTION_UP, before.centerX() + 30, before.centerY() + 20)
        // A move of (30, 20) shifts all four edges by exactly that amount, so the element moved
        // without scaling.
        assertEquals(RectF(before.left + 30, before.top + 20, before.right + 30, before.bottom + 20), element.rect)
        root.tap(element.rect.right, element.rect.top) // the delete control
        assertTrue(activity.imgMattingView.elements.isEmpty())
    }

    @Test
    fun confirmWritesThePictureToTheAlbumAndShowsSuccess() {
        val activity = open()
        activity.tvConfirm.performClick()
        val resolver = activity.contentResolver
        // The last insert the shadow resolver recorded gives the collection the picture was
        // written to.
        val album = shadowOf(resolver).insertStatements.last().uri
        // The newest row's id, appended to the collection Uri to open the saved item.
        val id = resolver.query(album, arrayOf(Media._ID), null, null, null)!!.use { it.moveToLast(); it.getLong(0) }
        val saved = resolver.openInputStream(ContentUris.withAppendedId(album, id)).use { BitmapFactory.decodeStream(it) }
        // The saved width equals the root's width, so the whole root was captured.
        assertEquals(activity.flStickerRoot.width, saved.width)
        // Confirm leaves no element selected.
        assertNull(activity.imgMattingView.selectedElement)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertTrue((0 until content.childCount).any { content.getChildAt(it) is SaveSuccessDialog })
    }
}
