package com.albetec.test.biz.network

/**
 * Mutable holder for one decoded value of type T.
 */
data class ApiBodyResult<T>(var t: T)
