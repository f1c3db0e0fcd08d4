package com.quarolia.show.shelf

import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.BindException

/** Starts the stand-in server once, on the port that the app's base_url setting names. */
object TestServer {
    private var server: StubServer? = null

    init {
        // Retrofit picks its platform once: as on a device, its callbacks then run on the main thread.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform")
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }

    fun start() {
        if (server != null) return
        server = try {
            StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port)
        } catch (e: RuntimeException) {
            if (e.cause !is BindException) throw e
            null // already listening from an earlier sandbox
        }
    }

    /** Runs the main looper until [done] holds, letting network threads deliver their answers. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
