/*
 * Binds each policy to one list row: a masked licence number, the premium with a yuan sign, a
 * round-cornered company icon loaded by Glide, the company name and the sign time. The row's print
 * button is registered as a child view, so taps reach the click listener that PrintCollectActivity
 * sets.
 */
package com.albetec.test.biz.print.content

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.albetec.test.biz.R
import com.albetec.test.biz.common.GlideRoundTransform
import com.albetec.test.biz.common.TipHelper
import com.albetec.test.biz.detail.PoliciesDetail

class PrintAdapter(var context: PrintCollectActivity, datas: MutableList<PoliciesDetail>? = null, layoutId: Int) : BaseQuickAdapter<PoliciesDetail, BaseViewHolder>(layoutId, datas) {

    override fun convert(helper: BaseViewHolder?,item: PoliciesDetail?) {
        // If either the item or the holder is null, the row is left unbound.
        item?.let {
            helper?.let {
                // A null licence number is passed to TipHelper.hideCarNum as an empty string.
                it.getView<TextView>(R.id.txt_licene_no).setText(TipHelper.hideCarNum(item.license_no?:""))

                it.getView<TextView>(R.id.txt_price).setText("￥" + item.premium)
                val ivHeader = it.getView<ImageView>(R.id.iv_header)
                ivHeader?.let {
                    // A null icon URL is loaded as an empty string. The default car image is used
                    // both as the placeholder and as the error image. The corner radius argument
                    // passed to GlideRoundTransform is 30.
                    Glide.with(mContext).load(item.icon ?: "").dontAnimate()
                            .transform(GlideRoundTransform(mContext,30))
                            .error(R.mipmap.default_car)
                            .placeholder(R.mipmap.default_car)
                            .crossFade()
                            .into(it)
                }
                it.getView<TextView>(R.id.txt_name).setText(item.company)
                it.getView<TextView>(R.id.txt_sign_time).setText("承保时间：" + item.sign_at)
                // Clicks on btn_print go to onItemChildClickListener, not to the row's own item
                // click.
                it.addOnClickListener(R.id.btn_print)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

}
