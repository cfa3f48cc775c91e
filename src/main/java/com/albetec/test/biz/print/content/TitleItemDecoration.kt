/*
 * getItemOffsets reserves a titleHeight gap above each group's first row, and onDraw paints a gray
 * band with that row's tag in the gap; both use startsGroup, so the space and the drawing always
 * agree. datas must be the list the adapter shows, since adapter positions index into it.
 */
package com.albetec.test.biz.print.content

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.albetec.test.biz.detail.PoliciesDetail

/**
 * Draws a date header above the first policy of each group: the first row, and each row whose tag
 * differs from the row before it.
 */
class TitleItemDecoration(context: Context, private val datas: List<PoliciesDetail>) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density
    /**
     * 32dp in px: at density 2.0 this is 64.
     */
    private val titleHeight = (32 * density).toInt()
    private val backgroundPaint = Paint().apply { color = Color.parseColor("#F2F3F5") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#888888")
        textSize = 14 * density
    }

    /**
     * NO_POSITION (-1) and positions beyond datas fail the range check, so such rows get no title.
     */
    private fun startsGroup(position: Int) =
        position in datas.indices && (position == 0 || datas[position].tag != datas[position - 1].tag)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (startsGroup(parent.getChildAdapterPosition(view))) {
            outRect.top = titleHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!startsGroup(position)) continue
            val top = child.top - titleHeight
            c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(),
                child.top.toFloat(), backgroundPaint)
            // The baseline centres the text in the band: half the band's height, minus the
            // midpoint of ascent and descent, which is negative because ascent is negative.
            c.drawText(datas[position].tag, parent.paddingLeft + 16 * density,
                top + titleHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
    }
}
