/*
 * Mutable data holder for one error message string.
 */
package com.albetec.test.biz.network

data class ApiError(var message: String)
