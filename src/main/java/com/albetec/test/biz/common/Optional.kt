package com.albetec.test.biz.common

/**
 * Sealed, so the when in toNullable covers Some and None without an else.
 */
sealed class Optional<out T : Any> {
    fun toNullable(): T? = when (this) {
        is Some -> value
        is None -> null
    }
}
