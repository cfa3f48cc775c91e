package com.albetec.test.biz.network

import android.content.Context

import okhttp3.OkHttpClient

class ApiService(context: Context) {

    var httpClient: OkHttpClient = NetworkManager.buildHttpClient(context)
    /**
     * Built from httpClient once at construction, so reassigning httpClient later leaves it
     * unchanged. The server is the api.base.url setting (a system property), by default the
     * shop backend.
     */
    val caldadorCarApi: CaldadorCarApi = NetworkManager.getRetrofit(httpClient, System.getProperty("api.base.url", "https://api.carservice.example")).create(
        CaldadorCarApi::class.java)
}
