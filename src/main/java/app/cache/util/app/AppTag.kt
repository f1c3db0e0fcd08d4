/*
 * Returns the build's application ID, for use as a tag.
 */
package app.cache.util.app

import app.shelf.module.build.base.BuildConfig

object AppTag {
    @JvmStatic
    fun tag(): String = BuildConfig.APPLICATION_ID
}
