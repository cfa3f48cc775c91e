/*
 * Non-empty Optional wrapping a non-null value; toNullable returns that value.
 */
package com.albetec.test.biz.common

data class Some<out T : Any>(val value: T) : Optional<T>()
