package com.albetec.test.biz.network

import com.google.gson.JsonParseException
import java.io.IOException

/**
 * Turns a request's error into a message for the user: the server's own message where it sent
 * one, else a fixed text by kind of failure. errorMessage keeps the error's own message.
 */
object ExceptionHandle {

    class ResponseThrowable(throwable: Throwable, override val message: String?) : Exception(throwable) {
        val errorMessage: String? = throwable.message ?: message
    }

    fun handleException(e: Throwable): ResponseThrowable {
        val message = when (e) {
            is NetWorkException -> e.message ?: "请求失败"
            is JsonParseException -> "数据解析错误"
            is IOException -> "网络连接失败，请检查网络"
            else -> "未知错误"
        }
        return ResponseThrowable(e, message)
    }
}
