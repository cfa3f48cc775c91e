/*
 * Holds an insurance quote that Gson fills from the JSON keys named in @SerializedName. A response
 * carries either an error message or the full pricing, with rewards and business risk lists. The
 * class extends PrintBean.
 */
package com.albetec.test.biz.detail

import com.google.gson.annotations.SerializedName

data class InsuranceRewardData(
    //错误
    @SerializedName("message")val message:String?,

    //正常拿数据
    //车牌照
    @SerializedName("license_no")val licenseNo:String?,
    //保费
    @SerializedName("premium")val premium:String?,
    //总计
    @SerializedName("total_price")val totalPrice:String?,
    //补贴
    @SerializedName("rewards")val rewards:List<RewardDetail>?,
    @SerializedName("business_risks")val business_risks:List<BusinessRisksDetail>?,


    @SerializedName("bci_premium")val bci_premium:String?,
    @SerializedName("tci_premium")val tci_premium:String?,
    @SerializedName("vehicle_tax")val vehicle_tax:String?,
    @SerializedName("bci_start_date")val bci_start_date:String?,
    @SerializedName("tci_start_date")val tci_start_date:String?,
    @SerializedName("quotation_time")val quotation_time:String?,
    @SerializedName("branch_name")val branch_name:String?,
    @SerializedName("branch_phone")val branch_phone:String?,
    @SerializedName("company")val company:String?


): PrintBean() {
    /**
     * Builds an error-only instance: message is set and the other fourteen fields are null, so
     * isNormalData returns false.
     */
    constructor(message: String?) : this(message, null, null, null, null, null, null, null, null, null, null, null, null, null, null)

    /**
     * True only when licenseNo, premium and totalPrice are non-empty strings and rewards is a
     * non-empty list; for example, rewards = [] gives false. message and the other fields are not
     * checked.
     */
    fun isNormalData():Boolean{
        return !licenseNo.isNullOrEmpty() && premium.isNullOrEmpty().not()&& !totalPrice.isNullOrEmpty() && rewards.isNullOrEmpty().not()
    }
}
