/*
 * Drives the app end to end on Robolectric. It waits until the home list has rows and its first
 * cover image has loaded, redraws the whole window into an ARGB bitmap saved as a PNG, then prints
 * the visible view tree. The NATIVE graphics mode is what lets the draw produce real pixels.
 */
package com.quarolia.show.shelf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarolia.show.shelf.home.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: launches HomeActivity against the stand-in server, writes
 * target/screenshots/home.png and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        TestServer.start()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.rvImgSticker)
        // Waits both for the network answers and for the first cover's drawable, so the shot never
        // shows an empty list or a blank cover.
        TestServer.idleUntil { rows.childCount > 0 && rows.findViewById<ImageView>(R.id.ivCover)?.drawable != null }
        val decor = activity.window.decorView
        // Measures and lays out again at the window's own size, so the drawing reflects views that
        // changed during the loads.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(decor.height, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, decor.width, decor.height)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The path is relative to the working directory, and any missing folders are created.
        val out = File("target/screenshots/home.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
        printTree(decor, 0)
    }

    private fun printTree(view: View, depth: Int) {
        // A hidden view returns before recursing, so its whole subtree is left out.
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Generated ids have no resource name and throw, so they print as nothing.
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        if (text.isNotEmpty() || id.isNotEmpty()) println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), depth + 1)
    }
}
