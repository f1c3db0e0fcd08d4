/*
 * Shared JSON and view helpers. A single lazily created Gson serves serialization and generic
 * parsing, while the JSONObject helpers read one field as a string and hand it to GsonUtils.
 */
package com.quarolia.show_utils.base.expand

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import stringguard.runtime.codec.impl.StringDecoder
import org.json.JSONObject

fun Any.toJsonString(): String {
    return getGson().toJson(this)
}

/**
 * Built on first use and then reused by every caller of getGson.
 */
private val gsonHolder = lazy {
    Gson()
}

fun getGson(): Gson {
    return gsonHolder.value
}

/**
 * The list type is built from T's class only, so type arguments of T itself are lost.
 */
inline fun <reified T> JSONObject.parseList(): ArrayList<T> {
    //空字符串会报错
    val dataJson = this.optString(StringDecoder.value("VVVNUQ=="))
    return GsonUtils.fromJson(dataJson, GsonUtils.getListType(T::class.java))
}

inline fun <reified T> JSONObject.parseObject(): T {
    val dataJson = this.optString(StringDecoder.value("VVVNUQ=="))
    return GsonUtils.fromJson(dataJson, T::class.java)
}

inline fun <reified T> fromJson2(jsonStr: String): T {
    // The anonymous TypeToken subclass captures the full reified type, so a Map<String, Int> keeps
    // its type arguments for Gson.
    val listType = object : TypeToken<T>() {}.type
    return getGson().fromJson(jsonStr, listType)
}

fun Context.getPixelSize(@DimenRes resId: Int): Int {
    return this.resources.getDimensionPixelSize(resId)
}

fun Group.setGroupClickListener(onClickListener: View.OnClickListener) {
    // Each referenced id is looked up from the root view and gets the same listener.
    for (id in referencedIds) {
        rootView.findViewById<View>(id).setOnClickListener(onClickListener)
    }
}
