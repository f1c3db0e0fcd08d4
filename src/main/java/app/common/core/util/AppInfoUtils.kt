/*
 * Looks up this app's PackageInfo once and caches it, so later version queries reuse it; callers
 * get 0 or an empty string when the lookup fails.
 */
package app.common.core.util

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import app.common.core.app.AppContext

object AppInfoUtils {

    private var packageInfo: PackageInfo? = null

    /**
     * A failed lookup leaves the cache null, so each later call tries the package manager again.
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        if (packageInfo != null) return packageInfo
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return packageInfo
    }

    fun getOpPackageName(): String {
        // Below API 29 (Android Q) this returns an empty string.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AppContext.getApp().opPackageName
        else ""
    }

    fun getVersionCode(context: Context): Int {
        return if (getPackageInfo(context) != null) packageInfo!!.versionCode
        else 0
    }

    fun getVersionName(context: Context): String {
        return if (getPackageInfo(context) != null) packageInfo!!.versionName
        else ""
    }
}
