/*
 * Builds the OkHttpClient and Retrofit instance that ApiService uses. The client gets fixed
 * timeouts, an auth-header interceptor and a body-level logger. Retrofit pairs that client with
 * Gson conversion and RxJava2 call adapters. ApiService calls buildHttpClient first and passes its
 * result to getRetrofit.
 */
package com.albetec.test.biz.network

import android.content.Context
import android.util.Log

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkManager {
    companion object {

        /**
         * Timeouts are in seconds; the fields are mutable, but a change only affects clients built
         * afterwards.
         */
        @JvmField
        var DEFAULT_TIMEOUT = 60L
        @JvmField
        var DEFAULT_READ_TIMEOUT = 60L
        @JvmField
        var WRITE_TIMEOUT = 30L

        //OkHttpClient
        fun buildHttpClient(context: Context): OkHttpClient {
            val builder = OkHttpClient.Builder()

            builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

            builder.addInterceptor(AuthorizationInterceptor())

            // Added after the auth interceptor, so the logger sees the Authorization header; this
            // is why the logger redacts that line.
            builder.addInterceptor(initLogInterceptor())

            return builder.build()
        }

        //获取Retrofit
        fun getRetrofit(client: OkHttpClient, apiUrl: String): Retrofit {
            return Retrofit.Builder()
                .client(client)
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
        }

        private fun initLogInterceptor(): Interceptor {
            val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
                // keep the API key credentials out of the log
                val line = if (it.startsWith("Authorization:", ignoreCase = true)) "Authorization: <redacted>" else it
                try {
                    Log.i("TAG", "request data : $line")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("TAG", line)
                }
            })
            // BODY logs headers and the full request and response bodies of every call.
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            return interceptor
        }
    }
}
