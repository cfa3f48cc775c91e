/*
 * Describes a printable policy summary parsed by Gson that extends PrintBean, like
 * InsuranceRewardData, and uses the same RewardDetail list; only total_price is declared non-null.
 */
package com.albetec.test.biz.detail

import com.google.gson.annotations.SerializedName

data class PoliciesPrintDetail(
    @SerializedName("license_no")val license_no: String?,
    @SerializedName("total_price")val total_price: String,
    @SerializedName("rewards")val rewards: List<RewardDetail>?,
    @SerializedName("branch_name")val branch_name: String?,
    @SerializedName("branch_phone")val branch_phone: String?,
    @SerializedName("company")val company: String?,
    @SerializedName("insure_at")val insure_at: String?
):PrintBean()
