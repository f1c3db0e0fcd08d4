/*
 * Reports whether the build is a debug build, from BuildConfig.
 */
package app.media.save

import app.shelf.module.build.base.BuildConfig

object AppConfig {
    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.DEBUG
}
