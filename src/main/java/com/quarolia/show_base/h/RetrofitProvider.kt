package com.quarolia.show_base.h

import app.cache.app.DeviceParams
import stringguard.runtime.codec.impl.StringDecoder
import app.cache.util.app.AppTag
import app.common.core.app.AppContext
import app.common.core.util.AppInfoUtils
import app.common.core.util.DeviceUtils
import app.media.save.gallery.HashUtils
import com.quarolia.show.shelf.base.R
import com.quarolia.show_utils.utils.AESUtils
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

object RetrofitProvider {
    // Lazy initialization of HTTP client
    private val defaultHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(createInterceptor())
            .build()
    }

    private fun interceptRequest(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder().headers(buildHeaders()).build()
        )
    }

    private fun buildHeaders(): Headers {
        val headerBuilder = Headers.Builder()
        buildRequestParams()?.let { params ->
            headerBuilder.addUnsafeNonAscii(
                "deviceParams",
                params.toString()
            )
        }
        headerBuilder.add(
            "Accept",
            "application/json"
        )
        headerBuilder.add(
            "platform",
            "android"
        )
        return headerBuilder.build()
    }

    private fun buildRequestParams(): JSONObject? {
        if (!DeviceParams.isEnabled()) return null

        val timestamp = System.currentTimeMillis()
        return JSONObject().apply {
            put("prdId", StringDecoder.value(""))
            put("channel", StringDecoder.value(""))
            put("deviceId", AESUtils.respEncrypt(DeviceUtils.getDeviceId()))
            put("timestamp", timestamp)
            put("sign", AESUtils.generateSign(timestamp))
            put("platform", StringDecoder.value(""))
            put("appId", AESUtils.respEncrypt(AppTag.tag()))
            put("appIdSign", HashUtils.hashString(AppTag.tag()))
            put("appIdSignText", HashUtils.hashString(AppTag.tag()).toString())
            put("model", DeviceUtils.getModel())
            put("appVersion", AppInfoUtils.getVersionName(AppContext.get()))
            put("osVersion", StringDecoder.value(""))
            put("language", StringDecoder.value(""))
            put("country", StringDecoder.value(""))
            put("newAble", true)
        }
    }

    fun <S> createService(c: Class<S>): S {
        return Retrofit.Builder()
            .baseUrl(AppContext.get().getString(R.string.base_url))
            .client(defaultHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(c)
    }

    private fun createInterceptor(): Interceptor {
        return Interceptor { chain -> interceptRequest(chain) }
    }
}
