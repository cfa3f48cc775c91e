/*
 * Holds a name, type and image URL, each of which may be null.
 */
package com.albetec.test.biz.detail

data class CaldadorDetailResponseData(
    var name: String?,
    var type: String?,
    var image_url: String?
)
