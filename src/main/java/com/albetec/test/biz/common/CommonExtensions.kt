/*
 * Parses JSON into reified T, keeping generic arguments; a null result throws.
 */
package com.albetec.test.biz.common

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

//Gson 帮助类
inline fun <reified T> Gson.fromJsonString(json: String): T {
    return fromJson<T>(json, object : TypeToken<T>() {}.type)!!
}
