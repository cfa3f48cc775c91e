/*
 * Carries a nullable quotation list URL; readers must handle null.
 */
package com.albetec.test.biz.detail

data class QueryOrderUrl(
        var quotation_list_url: String?
)
