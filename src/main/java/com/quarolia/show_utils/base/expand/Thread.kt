/*
 * Runs a block on an unbounded cached pool, a capped download pool, or the main thread's handler.
 * Each backing object is built lazily on first use.
 */
package com.quarolia.show_utils.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

private val cachedExecutors: ExecutorService by lazy {
    Executors.newCachedThreadPool()
}

private val downloadExecutors: ThreadPoolExecutor by lazy {
    // A SynchronousQueue holds no tasks, so a task submitted while all 20 threads are busy is
    // rejected with an exception instead of waiting.
    ThreadPoolExecutor(
        5,
        20,
        60L,
        TimeUnit.SECONDS,
        SynchronousQueue(),
        Executors.defaultThreadFactory()
    )
}

private val mainExecutors: Handler by lazy {
    Handler(Looper.getMainLooper())
}

fun executeCached(block: () -> Unit) {
    cachedExecutors.execute {
        block()
    }
}

fun executeDownload(block: () -> Unit) {
    downloadExecutors.execute {
        block()
    }
}

fun postToMain(block: () -> Unit) {
    mainExecutors.post {
        block()
    }
}
