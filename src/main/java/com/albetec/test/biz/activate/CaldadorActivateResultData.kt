/*
 * Wraps one non-null api_key string, the only field of this activation result.
 */
package com.albetec.test.biz.activate

data class CaldadorActivateResultData(
    var api_key: String
)
