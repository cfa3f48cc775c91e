/*
 * Gson model for one risk entry, where only the premium field is declared non-null.
 */
package com.albetec.test.biz.detail

import com.google.gson.annotations.SerializedName

data class BusinessRisksDetail(
    @SerializedName("risk_name") val risk_name: String?,
    @SerializedName("amount") val amount: String?,
    @SerializedName("premium") val premium: String
)
