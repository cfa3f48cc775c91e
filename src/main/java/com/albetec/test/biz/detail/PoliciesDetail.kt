/*
 * Describes one policy list item parsed by Gson, where the JSON key insure_at fills sign_at.
 */
package com.albetec.test.biz.detail

import com.google.gson.annotations.SerializedName

data class PoliciesDetail(
    @SerializedName("id")val id: String,
    @SerializedName("license_no")val license_no: String,
    @SerializedName("premium")val premium: String,
    @SerializedName("company")val company: String,
    @SerializedName("icon")val icon: String,
    @SerializedName("insure_at")val sign_at: String,
    var tag:String = ""
)
