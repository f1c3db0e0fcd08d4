package com.quarolia.show.shelf.n

import stringguard.runtime.codec.impl.StringDecoder
import base.common.util.util.api.BusinessApi
import com.blankj.utilcode.util.GsonUtils
import com.quarolia.show.shelf.home.CategoryBean
import com.quarolia.show.shelf.module.art_filter.ArtFilterResultBean
import com.quarolia.show.shelf.module.img_sticker.CaptureImgResultBean
import com.quarolia.show_base.bean.DeviceInfo
import com.quarolia.show_base.bean.DeviceUserInfo
import com.quarolia.show_base.h.BaseResponse
import com.quarolia.show_base.h.RetrofitProvider
import com.priroza.effect.shelf.home.ImgStickerBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BusinessController private constructor() {

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BusinessController()
        }

        val instance: BusinessController by lazyInstance
    }

    fun fetchStickers(
        searchKey: String,
        page: Int,
        pageSize: Int = 10,
        filter: String? = null
    ): Call<BaseResponse<List<ImgStickerBean>>> {
        val businessApi = RetrofitProvider.createService(BusinessApi::class.java)
        val inputMap = mutableMapOf(
            "modelCode" to StringDecoder.decode(""),
            "categoryCode" to searchKey,
            "page" to page,
            "pageSize" to pageSize
        )
        if (null != filter) inputMap["filter"] = filter
        // The request parameters are sent wrapped in an outer object.
        val valueMap = mapOf("data" to inputMap)
        return businessApi.imgStickers(
            GsonUtils.toJson(valueMap).toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )
        )
    }

    fun captureImg(
        imgPath: String,
        isFromAlbum: Boolean = false,
        needCrop: Boolean = true
    ): Call<BaseResponse<CaptureImgResultBean>> {
        val businessApi = RetrofitProvider.createService(BusinessApi::class.java)
        val inputMap = mapOf(
            "data" to mapOf(
                "isFromAlbum" to isFromAlbum,
                "needCrop" to needCrop,
                "imgUrl" to imgPath,
                "type" to 1
            )
        )
        return businessApi.captureImg(
            GsonUtils.toJson(inputMap).toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )
        )
    }

    fun loadDeviceInfo() {
        RetrofitProvider.createService(BusinessApi::class.java).deviceInfo()
            .enqueue(object : Callback<BaseResponse<DeviceInfo>> {
                override fun onResponse(
                    call: Call<BaseResponse<DeviceInfo>>,
                    response: Response<BaseResponse<DeviceInfo>>
                ) {
                    val deviceInfo: DeviceUserInfo? = response.body()?.data?.accountInfo
                }

                override fun onFailure(call: Call<BaseResponse<DeviceInfo>>, t: Throwable) {
                }
            })
    }

    fun artFilter(path: String, filterId: Int): Call<BaseResponse<ArtFilterResultBean>> {
        val businessApi = RetrofitProvider.createService(BusinessApi::class.java)
        val inputMap = mapOf(
            "data" to mapOf(
                "imgUrl" to path,
                "type" to 1,
                "filterId" to filterId
            )
        )
        return businessApi.artFilter(
            GsonUtils.toJson(inputMap).toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )
        )
    }

    fun categories(): Call<BaseResponse<List<CategoryBean>>> {
        val businessApi = RetrofitProvider.createService(BusinessApi::class.java)
        val inputMap = mapOf(
            "data" to mapOf(
                "modelCode" to StringDecoder.decode("")
            )
        )
        return businessApi.categories(
            GsonUtils.toJson(inputMap).toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )
        )
    }

}
