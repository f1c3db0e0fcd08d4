package app.cache.app

import app.common.core.app.AppContext

object AppInfoUtils {
    /**
     * Device parameters are sent once the app context is set.
     */
    fun isEnabled(): Boolean = AppContext.isInitialized()
}
