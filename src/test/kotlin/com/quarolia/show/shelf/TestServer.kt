package com.quarolia.show.shelf

import android.net.Uri
import android.os.Looper
import com.luck.picture.lib.utils.DoubleUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.BindException

/** Starts the stand-in server once, on the port that the app's base_url setting names. */
object TestServer {
    /**
     * Each sandbox gets its own copy of this object, so this is null in a fresh sandbox even while
     * the port is in use.
     */
    private var server: StubServer? = null
    private const val RUNNING = "stubserver.running" // the JVM's one server, whichever sandbox started it

    init {
        // Retrofit picks its platform once: as on a device, its callbacks then run on the main thread.
        val vm = System.getProperty("java.vm.name")
        // The VM name must read as Dalvik at the moment retrofit2.Platform is first loaded. It is
        // restored in finally so other code sees the real name.
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform")
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    fun start() {
        // Repeat calls within one sandbox do nothing.
        if (server != null) return
        server = try {
            StubServer.start(port()).also { System.getProperties()[RUNNING] = it }
        } catch (e: RuntimeException) {
            // Only a port already taken is tolerated; any other start failure propagates.
            if (e.cause !is BindException) throw e
            null // already listening from an earlier sandbox
        }
    }

    /**
     * The port comes from the base_url resource. A URL written with no explicit port gives -1.
     */
    private fun port() = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port

    /** Runs [block] with the stand-in server stopped, then starts it again. */
    fun down(block: () -> Unit) {
        start()
        // Stopped through reflection on the JVM-wide instance, which may belong to another
        // sandbox's class loader and so cannot be cast.
        System.getProperties()[RUNNING]!!.let { it.javaClass.getMethod("stop").invoke(it) }
        try {
            block()
        } finally {
            // Restarted even if block throws, so later tests find the server listening.
            server = StubServer.start(port()).also { System.getProperties()[RUNNING] = it }
        }
    }

    /** PictureSelector ignores an open within 600 ms of its last one, kept across tests: forget it. */
    fun pickerReady() = DoubleUtils::class.java.getDeclaredField("lastClickTime")
        .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)

    /** Runs the main looper until [done] holds, letting network threads deliver their answers. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // done() is checked before the deadline, so a condition already true succeeds even
            // with a zero timeout.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Gives worker threads time to post their answers before the next idle.
            Thread.sleep(20)
        }
    }
}
