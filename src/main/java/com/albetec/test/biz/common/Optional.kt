/*
 * Defines Optional with Some and None, conversions to and from nullable, and network-connectivity
 * helpers on Context.
 */
package com.albetec.test.biz.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

sealed class Optional<out T : Any> {
    fun toNullable(): T? = when (this) {
        is Some -> value
        is None -> null
    }
}

fun <T : Any> T?.toOptional(): Optional<T> = if (this == null) None else Some(this)

/**
 * Yields null when the service is not a ConnectivityManager or the lookup throws, which
 * isNetworkConnected treats as disconnected.
 */
fun Context.getActiveNetworkInfo(): NetworkInfo? = try {
    (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
    } catch (t: Throwable) {
    t.printStackTrace()
    null
}

fun Context.isNetworkConnected() = getActiveNetworkInfo()?.isConnected ?: false
