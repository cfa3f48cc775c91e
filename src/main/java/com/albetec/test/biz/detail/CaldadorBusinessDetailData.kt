/*
 * Gson model carrying a quotation URL, which is mapped by its property name, and a message.
 */
package com.albetec.test.biz.detail

import com.google.gson.annotations.SerializedName

data class CaldadorBusinessDetailData(
    var quotation_url: String?,
    @SerializedName("message") val message: String?
)
