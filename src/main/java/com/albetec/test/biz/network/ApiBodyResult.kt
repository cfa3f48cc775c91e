package com.albetec.test.biz.network

/**
 * Mutable holder for one decoded value of type T, null when the response had no body.
 */
data class ApiBodyResult<T>(var t: T?)
