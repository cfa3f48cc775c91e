/*
 * Wraps a single nullable QR code URL string.
 */
package com.albetec.test.biz.detail

data class CaldadorQrShowDetailData(
        var qrcode_url: String?
)
