package app.media.save

import android.app.Application
import android.content.Context
import android.os.Handler
import android.widget.Toast
import stringguard.runtime.codec.impl.StringDecoder

object CancelableCallback {

    private var applicationOrNull: Application? = null
    private var baseOrNull: Base? = null

    fun initialize(application: Application, base: Base) {
        // 已初始化过则忽略
        if (baseOrNull != null) return
        applicationOrNull = application
        baseOrNull = base
        if (shouldShowToast()) {
            val handler = Handler(application.mainLooper)
            handler.post { showToast(application) }
        }
    }

    private fun showToast(application: Application) {
        Toast.makeText(application.applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
    }

    val base: Base
        get() = baseOrNull
            ?: throw RuntimeException(StringDecoder.decode(""))
    val token: String get() = base.token()
    val application: Application
        get() = applicationOrNull
            ?: throw RuntimeException(StringDecoder.decode(""))
    val context: Context
        get() = applicationOrNull?.applicationContext
            ?: throw RuntimeException(StringDecoder.decode(""))

    fun shouldShowToast(): Boolean = false
}
