/*
 * Declares the sticker category, sticker list, capture, device-info and art-filter endpoints as
 * Retrofit POST calls. Each returns an unexecuted Call whose payload is wrapped in BaseResponse.
 * Callers build the RequestBody themselves.
 */
package base.common.util.util.api

import com.priroza.effect.shelf.home.ImgStickerBean
import com.quarolia.show.shelf.home.CategoryBean
import com.quarolia.show.shelf.module.art_filter.ArtFilterResultBean
import com.quarolia.show.shelf.module.img_sticker.CaptureImgResultBean
import com.quarolia.show_base.bean.DeviceInfo
import com.quarolia.show_base.h.BaseResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit interface of BusinessController.
 */
interface BusinessApi {
    /**
     * The leading slash makes Retrofit resolve each path against the base URL's host, dropping any
     * path in the base URL.
     */
    @POST("/innovate-camera-service/api/sticker/categories")
    fun categories(@Body body: RequestBody): Call<BaseResponse<List<CategoryBean>>>

    @POST("/innovate-camera-service/api/sticker/imgStickers")
    fun imgStickers(@Body body: RequestBody): Call<BaseResponse<List<ImgStickerBean>>>

    @POST("/innovate-camera-service/api/sticker/captureImg")
    fun captureImg(@Body body: RequestBody): Call<BaseResponse<CaptureImgResultBean>>

    /**
     * The only endpoint here sent with no request body.
     */
    @POST("/innovate-camera-service/api/dic/deviceInfo")
    fun deviceInfo(): Call<BaseResponse<DeviceInfo>>

    @POST("/innovate-camera-service/api/filter/artFilter")
    fun artFilter(@Body body: RequestBody): Call<BaseResponse<ArtFilterResultBean>>
}
