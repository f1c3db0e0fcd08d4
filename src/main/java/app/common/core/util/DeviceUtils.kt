/*
 * Gives the screen size, brand, model and a device identifier. Display metrics are read once from
 * the app resources and then reused. The identifier is read from SPUtils storage first. If that is
 * empty, it comes from Settings.Secure and is saved to storage. If both are empty, a fixed decoded
 * fallback is returned.
 */
package app.common.core.util

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import app.common.core.app.AppContext
import stringguard.runtime.codec.impl.StringDecoder
import com.blankj.utilcode.util.SPUtils

object DeviceUtils {

    /**
     * Filled on the first width or height call and reused afterwards.
     */
    private var dm: DisplayMetrics? = null

    fun getScreenWidth(): Int? {
        if (dm == null) dm = AppContext.get().resources!!.displayMetrics
        return dm?.widthPixels
    }

    fun getScreenHeight(): Int? {
        if (dm == null) dm = AppContext.get().resources!!.displayMetrics
        return dm?.heightPixels
    }

    fun getDeviceId(): String {
        val cacheKey = StringDecoder.decode("cFpdQlZRVHBU")
        var deviceId = SPUtils.getInstance().getString(cacheKey, null)
        if (!TextUtils.isEmpty(deviceId)) return deviceId

        deviceId = Settings.Secure.getString(
            AppContext.get().contentResolver,
            StringDecoder.decode("UFpdQlZRVGZZUA==")
        )
        if (!TextUtils.isEmpty(deviceId)) {
            SPUtils.getInstance().put(cacheKey, deviceId)
            return deviceId
        }

        // The fallback is not stored, so the next call checks storage and Settings again.
        return StringDecoder.decode("UFpdQlZRVGZeQV1Y")
    }

    fun getBrand(): String? {
        return Build.BRAND
    }

    fun getModel(): String? {
        return Build.MODEL
    }
}
