/*
 * Carries a single mutable guide account string as request data.
 */
package com.albetec.test.biz.detail

data class QrAddRequestData(
        var guide_account: String
)
