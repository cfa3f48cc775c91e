/*
 * Carries a guide's account, head image URL and nickname, read by Gson under keys identical to the
 * property names.
 */
package com.albetec.test.biz.detail

import com.google.gson.annotations.SerializedName

data class CaldadorQrDetailData(

    @SerializedName("guide_account")
    val guide_account: String,
    @SerializedName("guide_headimgurl")
    val guide_headimgurl: String,
    @SerializedName("guide_nickname")
    val guide_nickname: String
)
