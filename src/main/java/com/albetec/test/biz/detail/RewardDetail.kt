/*
 * Gson maps the JSON keys content, count and price onto String fields, leaving numbers unparsed.
 */
package com.albetec.test.biz.detail

import com.google.gson.annotations.SerializedName

data class RewardDetail(
        @SerializedName("content")
        val content: String,
        @SerializedName("count")
        val count: String,
        @SerializedName("price")
        val price: String
)
