/*
 * Binds visit records to list rows through BaseQuickAdapter. Each row shows a numbered visit label
 * and its note. It also shows either edit or add controls, depending on whether the record has a
 * note ID. Taps on those controls go to the adapter's child-click listener, and the isShow flag
 * shows or hides one section in every row.
 */
package com.albetec.test.biz.detail

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.albetec.test.biz.R
import com.albetec.test.biz.common.TimeUtils

class CaldadorVisitorRecordAdapter(
        context: Context,
        var visitorID: String,
        datas: List<CaldadorVisitorResponseData>? = null,
        layoutId: Int) : BaseQuickAdapter<CaldadorVisitorResponseData, BaseViewHolder>(layoutId, datas) {


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: CaldadorVisitorResponseData?) {
        // Numbering counts down from the list size: with 5 records, position 0 shows 5 and
        // position 4 shows 1.
        val count = mData.size
        if (helper != null && item != null) {

            // When TimeUtils.handleDate is true, a fixed prefix stands in for the date; otherwise
            // the raw visited_time plus TimeUtils.handleWeek's text comes before the count.
            helper.getView<TextView>(R.id.time_txt).text = if (TimeUtils.handleDate(item.visited_time)) {
                "今天 " + mContext.resources.getString(R.string.txt_shop_count, count-helper.adapterPosition)
            } else {
                item.visited_time + TimeUtils.handleWeek(item.visited_time) + mContext.resources.getString(R.string.txt_shop_count, count-helper.adapterPosition)
            }

            helper.getView<TextView>(R.id.remark_txt).text = item.note

            // A null or empty note_id takes the else branch and shows add instead of edit. Every
            // view is set in both branches because recycled rows keep the previous record's
            // visibility.
            if (item.note_id?.isNotEmpty() == true) {

                helper.getView<TextView>(R.id.remark_txt).visibility = View.VISIBLE
                helper.getView<View>(R.id.line).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.edit_remark).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.top_remark).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.add_remark).visibility = View.GONE

            }else{
                helper.getView<TextView>(R.id.remark_txt).visibility = View.GONE
                helper.getView<View>(R.id.line).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.edit_remark).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.top_remark).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.add_remark).visibility = View.VISIBLE
            }

            // Registered on each bind so taps on edit or add reach the child-click listener, which
            // tells them apart by view ID.
            helper.addOnClickListener(R.id.edit_remark)
                    .addOnClickListener(R.id.add_remark)

            // isShow is read at bind time, so rows already on screen change only after they are
            // rebound.
            if (isShow) {
                helper.getView<LinearLayout>(R.id.home_ll).visibility = View.VISIBLE
            }else{
                helper.getView<LinearLayout>(R.id.home_ll).visibility = View.GONE
            }
        }

    }
    var title:String = ""
    /**
     * Defaults to showing home_ll in every row.
     */
    var isShow:Boolean = true
}
