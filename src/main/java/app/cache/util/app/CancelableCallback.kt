package app.cache.util.app

import app.shelf.module.build.base.AppInfoUtils

object CancelableCallback {
    @JvmStatic
    fun tag(): String = AppInfoUtils.APPLICATION_ID
}
