/*
 * Holds an activation result made of a single api_key string.
 */
package com.albetec.test.biz.test

data class ActivateResultData(var api_key: String)
