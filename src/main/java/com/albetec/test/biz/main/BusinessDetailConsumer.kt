/*
 * Receives the business detail requested by AuthConfirmClickListener and hides that listener's
 * loading dialog. If a quotation URL is present, it opens the URL in WebViewMainActivity with the
 * clicked row's licence number.
 */
package com.albetec.test.biz.main

import com.albetec.test.biz.detail.CaldadorBusinessDetailData
import com.albetec.test.biz.web.WebViewMainActivity

import io.reactivex.functions.Consumer

/**
 *
 * @ProjectName:    Caldador
 * @Description:     用法请看用到它的地方
 */
internal class BusinessDetailConsumer(private val parent: AuthConfirmClickListener) :
    Consumer<CaldadorBusinessDetailData> {
    override fun accept(data: CaldadorBusinessDetailData) {
        parent.activity.hideLoadingDialog()

        // 跳转到对应页面
        if (data.quotation_url.orEmpty().isNotEmpty()) {
            // A null or empty URL opens nothing. The row is looked up again by position, so the
            // adapter data must still hold that index when the response arrives.
            parent.activity.startActivity(
                WebViewMainActivity.newIntent(
                    parent.activity,
                    data.quotation_url ?: "",
                    parent.activity.caldadorMainAdapter!!.data[parent.position].license_no ?: ""
                )
            )
        }
    }
}
