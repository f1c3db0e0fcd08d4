package app.cache.app

import app.common.core.app.AppContext

/**
 * Enabled exactly when AppContext has received its Application.
 */
object DeviceParams {
    /**
     * Device parameters are sent once the app context is set.
     */
    fun isEnabled(): Boolean = AppContext.isInitialized()
}
