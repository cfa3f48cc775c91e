/*
 * Holds the two non-null strings of an activation request: activation_code and vendor_key.
 */
package com.albetec.test.biz.activate

data class CaldadorActivateRequestData(
    var activation_code: String,
    var vendor_key: String
)
