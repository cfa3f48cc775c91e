/*
 * Adds an HTTP Basic Authorization header to each request sent through the client, with
 * AlbetecActivateManager.apiKey as user name and an empty password. The key is read on every
 * request, so a changed key applies from the next call.
 */
package com.albetec.test.biz.network

import com.albetec.test.biz.activate.AlbetecActivateManager

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 用户鉴权
 *
 */
class AuthorizationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val requestBuilder = request.newBuilder()
            .addHeader("Authorization", Credentials.basic(AlbetecActivateManager.apiKey, ""))

        val authorizedRequest = requestBuilder.build()
        return chain.proceed(authorizedRequest)
    }
}
