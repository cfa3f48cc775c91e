/*
 * Defines immutable records for insurance, maintenance and fee-summary quotes and their discount
 * lines. InsuranceBean, DiscountItemBean, MaintainBean and FeeSummaryBean extend the empty sealed
 * PrintBean, so a `when` over a PrintBean can cover every case without an else branch. Every
 * amount is kept as a preformatted String, so no arithmetic happens here. SummaryFeeItem and
 * FeeSummaryItem are not PrintBean subtypes.
 */
package com.albetec.test.biz.detail

sealed class PrintBean {

}

data class InsuranceBean(
        val insuranceName: String,
        val insuranceProduct: String,
        val commercialInsurance: String,
        val thirdPartyInsurance: String,
        val dis: String,
        val listPrice: String,
        val amountPayable: String,
        val amountSaved: String,
        val discountQuestion: String,
        val discountList: List<DiscountItemBean>
): PrintBean()

/**
 * Both a PrintBean in its own right and the element type of the discount lists.
 */
data class DiscountItemBean(
        val discountTypeName: String,
        val discountPrice: String
): PrintBean()

data class MaintainBean(
        val finalMaintainTimeStr: String,
        val listPrice: String,
        val amountPayable: String,
        val amountSaved: String,
        val discountQuestion: String,
        val customCodeStr: String,
        val oilBeanStr: String,
        val discountList: List<DiscountItemBean>
): PrintBean()

data class SummaryFeeItem(
        val pickAmount: String,
        val reductionAmount: String,
        val dis: String
)

data class FeeSummaryBean(
        val listPrice: String,
        val amountPayable: String,
        val amountSaved: String,
        val discountQuestion: String,
        val discountItems: List<FeeSummaryItem>
): PrintBean()

data class FeeSummaryItem(
        val name: String,
        val price: String
)
