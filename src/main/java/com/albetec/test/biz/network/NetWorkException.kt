/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.albetec.test.biz.network

class NetWorkException(message: String) : RuntimeException(message)
