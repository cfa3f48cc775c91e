/*
 * Binds tag entries into list rows showing the name, a selection marker and a background colour
 * taken from the item's colour string; row taps go to the adapter's child-click listener.
 */
package com.albetec.test.biz.tags

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.albetec.test.biz.R
import com.albetec.test.biz.main.CaldadorMainTagsData

class CaldadorTagsAdapter(
        context: Context,
        datas: List<CaldadorMainTagsData>? = null,
        layoutId: Int
) : BaseQuickAdapter<CaldadorMainTagsData, BaseViewHolder>(layoutId, datas) {

    override fun convert(helper: BaseViewHolder?, item: CaldadorMainTagsData?) {
        if (helper == null || item == null) return
        // Registers the row container so taps reach the adapter's item-child click callback rather
        // than a per-row listener.
        helper.addOnClickListener(R.id.home_tag_ll)
        helper.getView<TextView>(R.id.tag_name_txt)
                ?.text = item.name
        val selectedImg = helper.getView<ImageView>(R.id.tag_selected_img)
        // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout
        // whether selected or not.
        selectedImg.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
        val ll = helper.getView<LinearLayout>(R.id.home_tag_ll)
        ll?.let {
            // Colors without a leading '#' are prefixed before parsing
            if (!item.color.startsWith("#") && item.color.length == 6) {
                // The prefixed value is written back into the item, so "ff0000" becomes "#ff0000"
                // and later binds of the same item take the else branch.
                item.color = "#${item.color}"
                ll.setBackgroundColor(Color.parseColor(item.color))
            } else {
                ll.setBackgroundColor(Color.parseColor(item.color))
            }
        }
    }
}
