/*
 * Runs an upload in two hops: an asynchronous Retrofit call for the storage config, then a
 * blocking OkHttp PUT on a background executor. uploadOss only starts the chain, and put builds
 * the target URL and posts the outcome back to the main thread, so each outcome is a single
 * onSuccess or onError. The shared instance and its one lazy OkHttpClient serve all uploads, and
 * Defaults is a separate lazy singleton holding a fixed path prefix and content type.
 */
package common.core.cloud.oss

import android.content.Context
import app.camera.service.oss.api.OssTokenApi
import com.quarolia.show_base.h.BaseResponse
import com.quarolia.show_base.h.RetrofitProvider
import com.quarolia.show_base.oss.OssConfigBean
import com.quarolia.show_base.oss.OssParameters
import com.quarolia.show_utils.base.expand.executeCached
import com.quarolia.show_utils.base.expand.postToMain
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Response
import java.io.File

/**
 * Uploads a local file to the object storage: fetches the token, then PUTs the file to
 * endpoint/bucket/ossFilePath and reports that URL.
 */
class OssUploader private constructor() {

    /**
     * Built on the first PUT and reused by every later upload.
     */
    private val client by lazy { OkHttpClient() }

    fun uploadOss(context: Context, parameters: OssParameters, callback: Callback) {
        RetrofitProvider.createService(OssTokenApi::class.java).getOssToken()
            .enqueue(object : retrofit2.Callback<BaseResponse<OssConfigBean>> {
                override fun onResponse(call: Call<BaseResponse<OssConfigBean>>, response: Response<BaseResponse<OssConfigBean>>) {
                    // Retrofit gives a null body for a non-2xx reply, so that case, like a missing
                    // body, data or endpoint, ends in onError.
                    val config = response.body()?.data
                    if (config?.endpoint == null) callback.onError() else put(config, parameters, callback)
                }

                override fun onFailure(call: Call<BaseResponse<OssConfigBean>>, t: Throwable) {
                    callback.onError()
                }
            })
    }

    private fun put(config: OssConfigBean, parameters: OssParameters, callback: Callback) {
        // Trailing slashes on the endpoint are dropped first, so endpoint e/ with bucket b and
        // path p/x.jpg gives e/b/p/x.jpg.
        val url = config.endpoint!!.trimEnd('/') + "/" + config.bucket + "/" + parameters.ossFilePath
        // The call below blocks, so it runs here, off the main thread.
        executeCached {
            val ok = try {
                val body = File(parameters.path ?: "").asRequestBody(parameters.contentType.toMediaType())
                val request = Request.Builder().url(url).put(body)
                    .header("x-oss-security-token", config.securityToken ?: "").build()
                // use closes the response, and only a 2xx status counts as success.
                client.newCall(request).execute().use { it.isSuccessful }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // The callback always runs on the main thread, whichever way the upload ended.
            postToMain { if (ok) callback.onSuccess(url) else callback.onError() }
        }
    }

    class Defaults private constructor() {
        fun pathPrefix(): String = "art_filter/"

        fun contentType(): String = "image/jpeg"

        companion object {
            val instance: Defaults by lazy { Defaults() }
        }
    }

    companion object {
        val instance: OssUploader by lazy { OssUploader() }
    }
}
