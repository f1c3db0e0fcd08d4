package app.media.save

import app.shelf.module.build.base.AppInfoUtils

object AppConfig {
    @JvmStatic
    fun isDebug(): Boolean = AppInfoUtils.DEBUG
}
