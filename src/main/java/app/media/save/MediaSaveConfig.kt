package app.media.save

import android.app.Application
import android.content.Context
import android.os.Handler
import android.widget.Toast
import stringguard.runtime.codec.impl.StringDecoder

object MediaSaveConfig {

    private var applicationOrNull: Application? = null
    private var tokenProviderOrNull: TokenProvider? = null

    /**
     * Only the first call takes effect, so later calls keep the first application and provider.
     */
    fun initialize(application: Application, tokenProvider: TokenProvider) {
        // 已初始化过则忽略
        if (tokenProviderOrNull != null) return
        applicationOrNull = application
        tokenProviderOrNull = tokenProvider
        if (shouldShowToast()) {
            val handler = Handler(application.mainLooper)
            handler.post { showToast(application) }
        }
    }

    private fun showToast(application: Application) {
        Toast.makeText(application.applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
    }

    /**
     * Reading tokenProvider, token, application or context before initialize throws
     * RuntimeException.
     */
    val tokenProvider: TokenProvider
        get() = tokenProviderOrNull
            ?: throw RuntimeException(StringDecoder.decode(""))
    val token: String get() = tokenProvider.token()
    val application: Application
        get() = applicationOrNull
            ?: throw RuntimeException(StringDecoder.decode(""))
    val context: Context
        get() = applicationOrNull?.applicationContext
            ?: throw RuntimeException(StringDecoder.decode(""))

    /**
     * Always false, so initialize never posts the toast.
     */
    fun shouldShowToast(): Boolean = false
}
