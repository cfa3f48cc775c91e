/*
 * Unchecked exception with a fixed message, for a successful response that has no body.
 */
package com.albetec.test.biz.network

class SuccessButBodyNullException : RuntimeException("body null but success")
