package com.albetec.test.biz.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.albetec.test.biz.detail.PoliciesDetail

/**
 * A divider of dividerSize px in color between two rows of the same date group; a row that starts
 * a new group (another tag) gets none, since its title sits there. orientation is the list's
 * (1 vertical, 0 horizontal).
 */
class DividerDecoration(
    context: Context,
    private val orientation: Int,
    private val dividerSize: Int,
    color: Int,
    private val datas: List<PoliciesDetail>
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(position: Int) =
        position in 1 until datas.size && datas[position].tag == datas[position - 1].tag

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(parent.getChildAdapterPosition(view))) {
            if (orientation == RecyclerView.VERTICAL) outRect.top = dividerSize else outRect.left = dividerSize
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent.getChildAdapterPosition(child))) continue
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect(parent.paddingLeft.toFloat(), (child.top - dividerSize).toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), child.top.toFloat(), paint)
            } else {
                c.drawRect((child.left - dividerSize).toFloat(), child.top.toFloat(),
                    child.left.toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
