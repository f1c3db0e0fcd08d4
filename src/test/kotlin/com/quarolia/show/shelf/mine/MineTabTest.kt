/*
 * Checks that the second tab of the home screen shows the fragment tagged "MineFragment" and that
 * each of its three rows opens WebViewActivity on a page under the base URL. For every row the
 * test clicks it and takes the started intent from the home activity's shadow. It then builds the
 * web screen from that intent and compares both the loaded URL and the text fetched from it with a
 * file on disk.
 */
package com.quarolia.show.shelf.mine

import android.webkit.WebView
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.TestServer
import com.quarolia.show.shelf.home.HomeActivity
import com.quarolia.show.shelf.web.WebViewActivity
import kotlinx.android.synthetic.main.activity_home.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    @Before
    fun server() = TestServer.start()

    @Test
    fun rowsOpenTheirPagesFromTheServer() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.tabLayout.getTabAt(1)!!.select()
        // The rows are looked up by id on the home activity, so they must be attached before the
        // clicks; the wait polls until the fragment is visible.
        TestServer.idleUntil { home.supportFragmentManager.findFragmentByTag("MineFragment")?.isVisible == true }
        val base = home.getString(R.string.base_url)
        for ((row, page) in listOf(R.id.clFeedback to "feedback", R.id.clAgreement to "agreement", R.id.clPrivacy to "privacy")) {
            home.findViewById<android.view.View>(row).performClick()
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            assertEquals("${base}web/$page.html", url)
            // The URL is fetched for real, so the page must be served exactly as the file under
            // stubs/server/data/web, not only named correctly.
            assertEquals(File("stubs/server/data/web/$page.html").readText(), URL(url).readText())
        }
    }
}
