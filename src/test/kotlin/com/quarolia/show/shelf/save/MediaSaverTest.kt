/*
 * Exercises MediaSaver and DownloadUtils end to end. Each save downloads a URL from the test
 * server, answers the permission request made through an activity the saver starts, and writes
 * into the Album provider registered under the media store authority in setUp. The save helper
 * turns the callback into a return value, null on success or the MediaSaveError, and waits for it.
 * Tests then check the album entries, the files behind them, and that the external cache directory
 * holds no leftover downloads.
 */
package com.quarolia.show.shelf.save

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import app.media.save.DownloadUtils
import app.media.save.DownloadCallback
import app.media.save.MediaSaver
import app.media.save.SaveCallback
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.TestServer
import com.quarolia.show_utils.utils.MediaSaveError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class MediaSaverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val base get() = app.getString(R.string.base_url)
    /**
     * Downloads are expected to land here; tempFiles walks this directory.
     */
    private val cacheDir get() = app.externalCacheDir!!
    private lateinit var album: Album

    /** The system's media provider: each inserted item is a file. */
    class Album : ContentProvider() {
        /**
         * Uris handed out by insert, in order; a Uri's index names its backing file.
         */
        val items = mutableListOf<Uri>()
        /**
         * A Uri that insert never returned gives index -1 and the file name "album-1".
         */
        fun file(u: Uri) = File(context!!.cacheDir, "album" + items.indexOf(u))
        override fun onCreate() = true
        /**
         * The first insert returns the collection Uri with "/0" appended; the collection path is
         * kept, so tests can tell image entries ("/images/") from video ones ("/video/").
         */
        override fun insert(u: Uri, v: ContentValues?) = Uri.withAppendedPath(u, "${items.size}").also { items += it }
        override fun openFile(u: Uri, m: String) = ParcelFileDescriptor.open(file(u), ParcelFileDescriptor.parseMode(m))
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 1
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(u: Uri) = null
    }

    @Before
    fun setUp() {
        TestServer.start()
        album = Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
    }

    /** Saves [url], answering the permission request as the system would. */
    private fun save(url: String, grant: Boolean = true, video: Boolean = false): MediaSaveError? {
        // Unit marks success and an error marks failure, so null means no callback yet and the
        // wait polls on it.
        var result: Any? = null
        val cb = object : SaveCallback {
            override fun onSuccess() { result = Unit }
            override fun onFailure(error: MediaSaveError) { result = error }
        }
        if (video) MediaSaver.saveVideo(app, url, cb) else MediaSaver.saveImage(app, url, cb)
        // The save is expected to start a permission activity from the application; that activity
        // is built from the same intent so it makes the request itself.
        val request = shadowOf(app).nextStartedActivity
        val asker = Robolectric.buildActivity(Class.forName(request.component!!.className).asSubclass(Activity::class.java), request).setup().get()
        val asked = shadowOf(asker).lastRequestedPermission
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions.single())
        // The shadow's permission state is set before the result arrives, so a later permission
        // check agrees with the answer.
        if (grant) shadowOf(app).grantPermissions(*asked.requestedPermissions) else shadowOf(app).denyPermissions(*asked.requestedPermissions)
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        asker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(if (grant) 0 else -1))
        TestServer.idleUntil { result != null }
        // Success leaves Unit, which the safe cast turns into null.
        return result as? MediaSaveError
    }

    /**
     * Every regular file under the external cache directory, at any depth.
     */
    private fun tempFiles() = cacheDir.walk().filter { it.isFile }.toList()

    @Test
    fun savesDownloadedImageToAlbumAndRemovesTempFile() {
        assertNull(save(base + "images/red_circle.png"))
        // The saved width must match the source image's, so the album file holds the decoded
        // picture.
        val saved = BitmapFactory.decodeFile(album.file(album.items.single { "/images/" in it.path!! }).path)
        assertEquals(BitmapFactory.decodeFile("stubs/server/data/images/red_circle.png").width, saved.width)
        // An empty cache directory means the download was deleted after it was copied.
        assertEquals(emptyList<File>(), tempFiles())
    }

    @Test
    fun savesDownloadedVideoToAlbum() {
        // An HTML page goes through the video path, so the copy must keep its bytes unchanged,
        // without decoding them.
        assertNull(save(base + "web/feedback.html", video = true))
        val saved = album.file(album.items.single { "/video/" in it.path!! })
        assertEquals(File("stubs/server/data/web/feedback.html").readText(), saved.readText())
    }

    @Test
    fun videoOfAnAppTargetingBelowQIsCopiedToDcim() {
        app.applicationInfo.targetSdkVersion = 28 // legacy storage: no media entry without its bytes
        // With this target no album entry is made; the file goes under DCIM in a folder named
        // after the package, and the single file there must match the source text.
        assertNull(save(base + "web/feedback.html", video = true))
        assertEquals(emptyList<Uri>(), album.items)
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), app.packageName).listFiles()!!.single()
        assertEquals(File("stubs/server/data/web/feedback.html").readText(), saved.readText())
    }

    @Test
    fun existingFileIsReusedWithoutDownload() {
        // A file already at the target path, containing "kept".
        val file = File(cacheDir, "kept").apply { writeText("kept") }
        var got: String? = null
        // The URL is not served, so success can only come from the existing file, whose content
        // must stay "kept".
        DownloadUtils.download(base + "images/missing.png", file.path, object : DownloadCallback<String> {
            override fun onSuccess(result: String) { got = result }
            override fun onProgress(current: Int, total: Int) {}
            override fun onFailure() { got = "failed" }
        })
        TestServer.idleUntil { got != null }
        assertEquals(file.path, got)
        assertEquals("kept", file.readText())
    }

    @Test
    fun deniedPermissionFailsWithoutDownload() {
        // The empty temp directory shows no download started before the denied permission.
        assertEquals(MediaSaveError.PERMISSION_DETAIN, save(base + "images/red_circle.png", grant = false))
        assertEquals(emptyList<File>(), tempFiles())
    }

    @Test
    fun failedDownloadFails() {
        // missing.png is not served, so the save fails and no album entry is created.
        assertEquals(MediaSaveError.DOWNLOAD_FAILED, save(base + "images/missing.png"))
        assertEquals(emptyList<Uri>(), album.items)
    }

    @Test
    fun undecodableImageFailsToSaveAndTempFileIsRemoved() {
        // An HTML page saved as an image cannot be decoded, giving SAVE_FAILED, and its download
        // is still removed.
        assertEquals(MediaSaveError.SAVE_FAILED, save(base + "web/privacy.html"))
        assertEquals(emptyList<File>(), tempFiles())
    }
}
