package com.quarolia.show_base.h

import app.cache.app.AppInfoUtils
import app.cache.common.common.StringDecoder
import app.cache.util.app.CancelableCallback
import app.cache.util.common.DeviceUtils
import app.cache.util.common.HeaderUtils
import com.quarolia.show_utils.utils.AESUtils
import http.Matcher
import http.converter.common.JsonConverterFactory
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
                StringDecoder.value(""),
                params.toString()
            )
        }
        headerBuilder.add(
            StringDecoder.value(""),
            StringDecoder.value("")
        )
        headerBuilder.add(
            StringDecoder.value(""),
            StringDecoder.value("")
        )
        return headerBuilder.build()
    }

    private fun buildRequestParams(): JSONObject? {
        if (!AppInfoUtils.isEnabled()) return null

        val timestamp = System.currentTimeMillis()
        return JSONObject().apply {
            put(StringDecoder.value(""), StringDecoder.value(""))
            put(StringDecoder.value(""), StringDecoder.value(""))
            put(StringDecoder.value(""), AESUtils.respEncrypt(DeviceUtils.deviceId()))
            put(StringDecoder.value(""), timestamp)
            put(StringDecoder.value(""), AESUtils.generateSign(timestamp))
            put(StringDecoder.value(""), StringDecoder.value(""))
            put(StringDecoder.value(""), HeaderUtils.encrypt(CancelableCallback.tag()))
            put(StringDecoder.value(""), HeaderUtils.sign(CancelableCallback.tag()))
            put(StringDecoder.value(""), HeaderUtils.sign(CancelableCallback.tag()).toString())
            put(StringDecoder.value(""), DeviceUtils.deviceModel())
            put(StringDecoder.value(""), HeaderUtils.appVersion())
            put(StringDecoder.value(""), StringDecoder.value(""))
            put(StringDecoder.value(""), StringDecoder.value(""))
            put(StringDecoder.value(""), StringDecoder.value(""))
            put(StringDecoder.value(""), true)
        }
    }

    fun <S> createService(c: Class<S>): S {
        return Matcher.Builder()
            .baseUrl(StringDecoder.value(""))
            .client(defaultHttpClient)
            .addConverterFactory(JsonConverterFactory.createConverterFactory())
            .build()
            .create(c)
    }

    private fun createInterceptor(): Interceptor {
        return Interceptor { chain -> interceptRequest(chain) }
    }
}
