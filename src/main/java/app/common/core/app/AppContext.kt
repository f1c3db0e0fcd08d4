package app.common.core.app

import android.app.Application

/**
 * Holds the Application, set once by the app's Application class when it is created.
 */
object AppContext {

    private lateinit var app: Application

    fun init(application: Application) {
        app = application
    }

    /**
     * Check this before get or getApp, which throw while the lateinit field is unset.
     */
    fun isInitialized(): Boolean = ::app.isInitialized

    @JvmStatic
    fun get(): Application = app

    @JvmStatic
    fun getApp(): Application = app
}
