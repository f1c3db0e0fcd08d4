/*
 * Drives the art filter screen under Robolectric with native graphics, so bitmaps that are decoded
 * and drawn carry real pixels. Picked media are built from files written into the app's files
 * directory, and each screen is started through ArtFilterExecAct.start from a plain host activity.
 * The tests read state back through the filter list, the tab row, the preview image's centre pixel
 * and the popups attached to the content frame. Saving goes through the Album provider registered
 * under the media store authority, and the save test decodes the file it holds. TestServer.start()
 * runs before every test.
 */
package com.quarolia.show.shelf.module.art_filter

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.BitmapFactory
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.core.BasePopupView
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.TestServer
import com.quarolia.show.shelf.module.SaveSuccessDialog
import com.quarolia.show_utils.base.LoadingDialog
import kotlinx.android.synthetic.main.activity_art_filter.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArtFilterExecActTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Stands in for the system's media provider: each inserted picture is a file. */
    class Album : ContentProvider() {
        // A file's index in this list is the last path segment of the Uri that insert returns,
        // which is how openFile finds it again.
        val saved = mutableListOf<File>()
        override fun onCreate() = true
        // The new Uri ends in the list size before the add, so the first insert yields ".../0" and
        // maps to album0 in the cache directory; the file is only named here, and openFile's mode
        // string decides how it is opened.
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, "${saved.size}").also { saved += File(context!!.cacheDir, "album${saved.size}") }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(saved[uri.lastPathSegment!!.toInt()], ParcelFileDescriptor.parseMode(mode))
        // Reports one changed row whatever the arguments, so a caller that checks the update count
        // sees success.
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 1
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
    }

    @Before
    fun server() = TestServer.start()

    /**
     * The write lambda runs before the fields are filled, so the media points at whatever it left
     * there, including no file at all when it writes nothing, as with missing.png.
     */
    private fun media(name: String, write: (File) -> Unit) = LocalMedia().apply {
        val file = File(app.filesDir, name).also(write)
        path = Uri.fromFile(file).toString() // the picker's preview Uri
        realPath = file.absolutePath
        fileName = name
    }

    /**
     * A 16×16 solid red PNG at quality 100; an unfiltered preview therefore has Color.RED at its
     * centre, and the save test samples (8, 8), which lies inside it.
     */
    private fun redPng(name: String = "red.png") = media(name) { file ->
        val bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * start is expected to launch an activity from host; that intent is replayed into a new
     * ArtFilterExecAct brought to the resumed state, and nextStartedActivity is null if nothing
     * was launched.
     */
    private fun screen(media: LocalMedia): ArtFilterExecAct {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ArtFilterExecAct.start(host, media)
        return Robolectric.buildActivity(ArtFilterExecAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Only direct children of the content frame are checked, so a popup attached anywhere else is
     * not counted.
     */
    private fun popups(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content).let { frame ->
        (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<BasePopupView>()
    }

    /**
     * The row's holder must already be laid out at that adapter position, otherwise the !! throws.
     */
    private fun ArtFilterExecAct.choose(position: Int) =
        rvFilter.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * Null while the preview has no BitmapDrawable; otherwise the pixel at the bitmap's centre,
     * e.g. (8, 8) for a 16×16 image.
     */
    private fun ArtFilterExecAct.previewPixel() = (imgPreView.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun pickerStartsTheScreenWithThePickedMediaAndCancelDoesNothing() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picked = redPng()
        // The cancel pass comes first: after both passes exactly one ArtFilterExecAct intent must
        // be queued, which shows the cancel started nothing.
        for (cancel in listOf(true, false)) {
            // Called before each request, since each pass opens the picker again.
            TestServer.pickerReady()
            ArtFilterExecAct.requestPermission(home)
            assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
            // The result is delivered through the listener left in the selector's shared config by
            // the last request, as the picker would deliver it.
            val listener = SelectorProviders.getInstance().selectorConfig.onResultCallListener
            if (cancel) listener.onCancel() else listener.onResult(arrayListOf(picked))
        }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ArtFilterExecAct::class.java.name, started.component!!.className)
        // The picker launches were already taken off the queue, so an empty queue here means
        // neither the cancel nor the result started anything else.
        assertNull(shadowOf(home).nextStartedActivity)
        val activity = Robolectric.buildActivity(ArtFilterExecAct::class.java, started).setup().get()
        // Polls until the red picked image has reached the preview.
        TestServer.idleUntil { activity.previewPixel() == Color.RED }
    }

    @Test
    fun filterTabsAndListKeptInStep() {
        val activity = screen(redPng())
        val tabs = activity.tlCategory
        // Four category tabs, whose custom-view titles are compared verbatim in order.
        assertEquals(4, tabs.tabCount)
        assertEquals(listOf("14G42Ji0", "2Je31qCX", "1ryI1rq9", "2J+h14Of"),
            (0 until 4).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString() })
        val list = activity.rvFilter
        assertEquals(30, list.adapter!!.itemCount)
        val layout = list.layoutManager as LinearLayoutManager

        // Selecting the third tab scrolls the list; after idling, its first visible row must be
        // position 18 and the tab's marker view must be visible.
        tabs.getTabAt(2)!!.select()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(18, layout.findFirstVisibleItemPosition()) // the first filter of type 3
        assertEquals(View.VISIBLE, tabs.getTabAt(2)!!.customView!!.findViewById<View>(R.id.vTabItem).visibility)

        // A finger drags the list back to the filters of type 2: their tab gets selected, the list stays.
        var x = list.width - 10f
        val y = list.height / 2f
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Ten moves of 40 px take the finger 400 px right of where it went down, so the list
        // scrolls backward; the events share one down time so they form a single gesture, and no
        // ACTION_UP is sent.
        repeat(10) {
            x += 40f
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * it, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        val first = layout.findFirstVisibleItemPosition()
        // The view type of the first visible row is its filter type; type 2 belongs to the second
        // tab, index 1, which the scroll must have selected.
        assertEquals(2, list.adapter!!.getItemViewType(first))
        assertEquals(1, tabs.selectedTabPosition)
        // After idling, the list must not jump to the selected tab's first row: a tab selected by
        // scrolling must not start the tab-driven scroll.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(first, layout.findFirstVisibleItemPosition())
    }

    @Test
    fun chosenFilterIsShownReusedSavedAndCloseFinishes() {
        val picked = redPng()
        val activity = screen(picked)
        TestServer.idleUntil { activity.previewPixel() == Color.RED }

        // Position 1 is the second filter; choosing it shows a LoadingDialog as the only popup
        // until the result arrives.
        activity.choose(1)
        assertTrue(popups(activity).single() is LoadingDialog)
        // The wait ends when the dialog has gone and the preview has a centre pixel that is
        // neither missing nor red.
        TestServer.idleUntil { popups(activity).isEmpty() && activity.previewPixel().let { it != null && it != Color.RED } }
        val filtered = activity.previewPixel()

        // Chosen again: the result is reused, the picked file is not uploaded a second time.
        File(picked.realPath).delete()
        activity.choose(1)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(popups(activity).isEmpty())
        assertEquals(filtered, activity.previewPixel())

        // The provider is registered only now, so nothing before the save can have written to it.
        val album = Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
        // Granted before the click so the save path goes on to the provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        activity.btSave.performClick()
        TestServer.idleUntil { popups(activity).singleOrNull() is SaveSuccessDialog }
        // Decodes the only file the save wrote to the album and samples it at (8, 8).
        val stored = BitmapFactory.decodeFile(album.saved.single().path).getPixel(8, 8)
        // Compares the red, green and blue bytes (shifts 16, 8 and 0) with a tolerance under 10
        // each and ignores alpha; e.g. 0xFF7F3F1F against 0xFF813D1F passes with differences 2, 2
        // and 0.
        assertTrue(listOf(16, 8, 0).all { abs((stored shr it and 255) - (filtered!! shr it and 255)) < 10 })

        activity.ivClose.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFilterChosenBeforeTheLastOneReturnsGetsItsOwnResult() {
        val picked = redPng()
        // The view model is used without the screen; refresh runs first so filterItemsLiveData
        // holds the list read below.
        val model = ArtFilterViewModel().apply { refresh() }
        val shown = mutableListOf<Int>()
        // Every selection emission is recorded by index; observeForever needs no lifecycle owner.
        model.selectedState.observeForever { shown += it.index }
        model.selectFilter(app, picked, 1)
        // The second choice is made before the first result returns; both must still be delivered,
        // in either order, hence the sorted comparison.
        model.selectFilter(app, picked, 2)
        val filters = model.filterItemsLiveData.value!!
        TestServer.idleUntil { filters[1].hasResult() && filters[2].hasResult() }
        assertEquals(listOf(1, 2), shown.sorted())
        // Distinct result URLs show each filter got its own result rather than the later one
        // overwriting both.
        assertTrue(filters[1].result!!.resultUrl != filters[2].result!!.resultUrl)
    }

    @Test
    fun uploadOrServerFailureShowsTheFailureToast() {
        // One media has no file at all and one has text in a .png, so the upload fails in one case
        // and the server fails in the other.
        val missing = media("missing.png") {}
        val notAnImage = media("text.png") { it.writeText("not an image") }
        for (picked in listOf(missing, notAnImage)) {
            val activity = screen(picked)
            // The count is taken before choosing, so only a toast caused by this choice ends the
            // wait.
            val toasts = ShadowToast.shownToastCount()
            activity.choose(3)
            TestServer.idleUntil { ShadowToast.shownToastCount() > toasts }
            // The loading dialog must also be gone after the failure.
            assertTrue(popups(activity).isEmpty())
        }
    }

    @Test
    fun saveWithoutAResultDoesNothing() {
        // No filter is chosen, so there is no result; after a second of idling no popup,
        // SaveSuccessDialog included, may be shown.
        val activity = screen(redPng())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        activity.btSave.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(popups(activity).isEmpty())
    }
}
