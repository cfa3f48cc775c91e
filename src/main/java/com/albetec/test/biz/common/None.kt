/*
 * Sole empty Optional; typed Nothing, so it fits any Optional<T>.
 */
package com.albetec.test.biz.common

object None : Optional<Nothing>()
