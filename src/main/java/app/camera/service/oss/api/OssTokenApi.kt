package app.camera.service.oss.api

import com.quarolia.show_base.h.BaseResponse
import com.quarolia.show_base.oss.OssConfigBean
import retrofit2.http.POST
import retrofit2.Call

/**
 * Retrofit interface for fetching OSS credentials; the call takes no parameters and returns the
 * config wrapped in BaseResponse through Call.
 */
interface OssTokenApi {
    @POST("/innovate-camera-service/api/dic/getOssToken")
    fun getOssToken(): Call<BaseResponse<OssConfigBean>>
}
