/*
 * Binds reward entries into rows showing content, count and price text, with each bound row taken
 * out of RecyclerView recycling.
 */
package com.albetec.test.biz.web

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.albetec.test.biz.R
import com.albetec.test.biz.detail.RewardDetail

class PriceAdapter(
        var context: WebViewMainActivity,
        datas: List<RewardDetail>? = null,
        layoutId: Int
) : BaseQuickAdapter<RewardDetail, BaseViewHolder>(layoutId, datas) {

    override fun convert(helper: BaseViewHolder?, item: RewardDetail?) {
        // Setting this to false on every bind keeps RecyclerView from reusing the holder, so each
        // row keeps its own views at the cost of more view inflation.
        helper?.setIsRecyclable(false)
        if (helper == null || item == null) return
        helper.getView<TextView>(R.id.content)?.text = item.content

        helper.getView<TextView>(R.id.price_count)?.text = item.count
        helper.getView<TextView>(R.id.price)?.text = item.price
    }
}
