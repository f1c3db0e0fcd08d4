/*
 * Unit tests for the shared helpers: request signing and AES encryption, the cached device id,
 * release-mode logging, JSON with generic types, the background and main-thread executors, page
 * tags in intents and the media-save setup. Several tests rebuild the expected result themselves,
 * such as a cipher text decrypted by hand or a sign hashed by hand.
 */
package com.quarolia.show.shelf.helpers

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import app.common.core.util.AppInfoUtils
import app.common.core.util.DeviceUtils
import app.core.common.base.shared.helper.misc.LogUtils
import app.media.save.*
import app.media.save.gallery.HashUtils
import com.blankj.utilcode.util.SPUtils
import com.quarolia.show.shelf.TestServer
import com.quarolia.show_utils.base.bean.PageTag
import com.quarolia.show_utils.base.constants.Tag
import com.quarolia.show_utils.base.expand.*
import com.quarolia.show_utils.utils.AESUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import stringguard.runtime.codec.impl.StringDecoder.decode
import java.net.URLEncoder
import javax.crypto.Cipher
import javax.crypto.spec.*
import app.common.util.ui.page.PageTagUtils
import app.shelf.module.build.base.BuildConfig

/**
 * A data class, so the JSON round trip is checked by field equality.
 */
data class Sticker(val name: String, val size: Int)

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val key = "q7Lm2Xc9Rt4Vb8Nz"
    private fun logged() = ShadowLog.getLogsForTag("T").map { it.msg }

    @Test
    fun signCoversAppDeviceTimeAndKey() {
        // The sign input is app id, device id, timestamp and key joined together, then URL-encoded
        // before hashing; here the timestamp is 17.
        val plain = BuildConfig.APPLICATION_ID + DeviceUtils.getDeviceId() + 17L + key
        assertEquals(HashUtils.hashString(URLEncoder.encode(plain, "UTF-8")), AESUtils.generateSign(17L))
    }

    @Test
    fun encryptsWithAesCbcInBase64() {
        val aes = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Decrypts the helper's Base64 output with the same key and a fixed IV to recover the
        // plain text.
        aes.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec("K3pN5pSd8Ng3Zo6T".toByteArray()))
        assertEquals("id-42", String(aes.doFinal(Base64.decode(AESUtils.respEncrypt("id-42"), Base64.DEFAULT))))
        // Empty input comes back as an empty string.
        assertEquals("", AESUtils.respEncrypt(""))
    }

    @Test
    fun deviceIdFallsBackUntilTheSystemHasOneThenKeepsIt() {
        SPUtils.getInstance().clear()
        val key = decode("UFpdQlZRVGZZUA==")
        // With no system value yet, the fallback is returned and not stored, since the next call
        // picks up the new value.
        assertEquals(decode("UFpdQlZRVGZeQV1Y"), DeviceUtils.getDeviceId())
        Settings.Secure.putString(app.contentResolver, key, "a1")
        assertEquals("a1", DeviceUtils.getDeviceId())
        Settings.Secure.putString(app.contentResolver, key, "b2")
        // Once a system value has been seen it is kept, so a later change is ignored.
        assertEquals("a1", DeviceUtils.getDeviceId())
        assertEquals("3030309", AppInfoUtils.getVersionName(app))
    }

    @Test
    fun releaseLogsOnlyNonEmptyLogUtilsMessages() {
        LogUtils.d("T", "")
        LogUtils.w("T", null)
        LogUtils.i("T", "hi")
        Logger.e("T", "x")
        Logger.vLong("T", "y".repeat(3000))
        Tag.log("x", "T", showToast = true)
        // Only the non-empty LogUtils message reaches the log; the Logger calls and the toast
        // request produce nothing while logging is off.
        assertEquals(listOf("hi"), logged())
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun vLongLogsLongMessagesInChunks() {
        val enabled = Logger::class.java.getDeclaredField("enabled").apply { isAccessible = true }
        // Turned on by reflection for this test and reset in finally, so other tests see logging
        // off.
        enabled.setBoolean(null, true)
        try {
            Logger.vLong("T", "a".repeat(1000) + "b".repeat(1000) + "c".repeat(500))
        } finally {
            enabled.setBoolean(null, false)
        }
        // 2500 characters come out as chunks of 1000, 1000 and 500.
        assertEquals(listOf("a".repeat(1000), "b".repeat(1000), "c".repeat(500)), logged())
    }

    @Test
    fun jsonRoundTripKeepsTheGenericType() {
        // The reified type lets the list decode back into Sticker objects equal to the originals.
        assertEquals(listOf(Sticker("a", 1)), fromJson2<List<Sticker>>(listOf(Sticker("a", 1)).toJsonString()))
        assertEquals(48, app.getPixelSize(android.R.dimen.app_icon_size))
    }

    @Test
    fun workRunsOffTheMainThreadAndComesBackOnIt() {
        val ran = arrayOfNulls<Thread>(4)
        executeCached { ran[0] = Thread.currentThread(); postToMain { ran[1] = Thread.currentThread() } }
        executeDownload { ran[2] = Thread.currentThread(); postToMain { ran[3] = Thread.currentThread() } }
        // Drives the main looper until both posted blocks have run.
        TestServer.idleUntil { ran[1] != null && ran[3] != null }
        val main = Looper.getMainLooper().thread
        // Each worker ran off the main thread, and each posted block ran on it.
        assertEquals(listOf(false, true, false, true), ran.map { it == main })
    }

    @Test
    fun pageTagTravelsInAnIntent() {
        val intent = PageTagUtils.putPageTag(Intent(), PageTag("home"))
        // The tag survives copying the intent, and a null intent gives null.
        assertEquals("home", PageTagUtils.getPageTag(Intent(intent))!!.info)
        assertNull(PageTagUtils.getPageTag(null))
    }

    @Test
    fun mediaSaveSetupAnswersOnlyAfterItsFirstInitialize() {
        assertThrows(RuntimeException::class.java) { MediaSaveConfig.token }
        MediaSaveConfig.initialize(app, object : TokenProvider { override fun token() = "t1" })
        // The second initialize is ignored, so the first provider's token stays.
        MediaSaveConfig.initialize(app, object : TokenProvider { override fun token() = "t2" })
        assertEquals("t1", MediaSaveConfig.token)
        assertEquals("p1", ServerConfig.create { prdId("p1") }.prdId)
    }
}
