/*
 * Calls the business API client and related Retrofit services synchronously against the server
 * started before each test and checks the decoded response bodies. Result images are fetched by
 * URL and read with ImageIO, so their pixels can be compared without Android graphics.
 */
package com.quarolia.show.shelf.n

import app.camera.service.oss.api.OssTokenApi
import app.common.core.util.DeviceUtils
import base.common.util.util.api.BusinessApi
import com.quarolia.show.shelf.R
import com.quarolia.show.shelf.TestServer
import com.quarolia.show_base.h.RetrofitProvider
import com.quarolia.show_utils.utils.AESUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class BusinessControllerTest {

    @Before
    fun server() = TestServer.start()

    private val api = BusinessController.instance
    /**
     * Lazy, so the application's string is read only when a test first needs it.
     */
    private val base by lazy { RuntimeEnvironment.getApplication().getString(R.string.base_url) }

    private fun image(url: String) = ImageIO.read(URL(url))

    @Test
    fun stickersAreTheAskedPageOfTheCategoryMatchingTheFilter() {
        // Page 2 with size 5 of c_shapes holds items six to ten; with the "star" filter one page
        // of ten holds only the three matching names, still in category order.
        assertEquals(listOf("Orange circle 6", "Teal star 7", "Pink square 8", "Red circle 9", "Green square 10"),
            api.fetchStickers("c_shapes", 2, 5).execute().body()!!.data!!.map { it.name })
        assertEquals(listOf("Yellow star 4", "Teal star 7", "Yellow star 12"),
            api.fetchStickers("c_shapes", 1, 10, "star").execute().body()!!.data!!.map { it.name })
    }

    @Test
    fun categoriesAndOssTokenComeFromServer() {
        assertEquals(listOf("c_shapes", "c_colors", "c_party"),
            api.categories().execute().body()!!.data!!.map { it.categoryCode })
        val token = RetrofitProvider.createService(OssTokenApi::class.java).getOssToken().execute().body()!!.data!!
        assertEquals(base + "oss", token.endpoint)
    }

    @Test
    fun captureAndArtFilterWorkOnTheGivenImage() {
        val source = base + "images/red_circle.png"
        val src = image(source)
        val cut = image(api.captureImg(source).execute().body()!!.data!!.resultUrl)
        // The top byte of an ARGB value is alpha; zero at the corner means the cut-out is
        // transparent there, while the centre keeps the source colour.
        assertEquals(0, cut.getRGB(0, 0) ushr 24)
        assertEquals(src.getRGB(src.width / 2, src.height / 2), cut.getRGB(cut.width / 2, cut.height / 2))
        val one = image(api.artFilter(source, 1).execute().body()!!.data!!.resultUrl)
        val two = image(api.artFilter(source, 2).execute().body()!!.data!!.resultUrl)
        // Filter 1 changes the pixel at (8, 8) and filter 2 gives yet another value, so the filter
        // index reaches the server.
        assertNotEquals(src.getRGB(8, 8), one.getRGB(8, 8))
        assertNotEquals(one.getRGB(8, 8), two.getRGB(8, 8))
    }

    @Test
    fun deviceInfoIsForTheDeviceInTheEnabledHeader() {
        // The || error form fails the test with a message when the parameters are off, before any
        // request is made.
        app.cache.app.DeviceParams.isEnabled() || error("device parameters not enabled")
        val account = RetrofitProvider.createService(BusinessApi::class.java).deviceInfo().execute().body()!!.data!!.accountInfo!!
        // The expected id is computed with respEncrypt on this device's id, the form in which the
        // response carries it.
        assertEquals(AESUtils.respEncrypt(DeviceUtils.getDeviceId()), account.deviceId)
    }
}
