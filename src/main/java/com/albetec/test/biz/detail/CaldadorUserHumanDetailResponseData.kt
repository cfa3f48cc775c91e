/*
 * Has the same nullable name, phone and birthday as the user detail, plus an image URL.
 */
package com.albetec.test.biz.detail

data class CaldadorUserHumanDetailResponseData(
        var name: String?,
        var phone: String?,
        var birthday: String?,
        var image_url: String?
)
