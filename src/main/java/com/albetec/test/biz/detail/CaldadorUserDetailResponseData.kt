/*
 * Holds a user's name, phone and birthday, each a nullable string.
 */
package com.albetec.test.biz.detail

data class CaldadorUserDetailResponseData(
        var name: String?,
        var phone: String?,
        var birthday: String?
)
