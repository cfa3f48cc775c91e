package com.albetec.test.biz.common

import android.graphics.Paint
import android.graphics.drawable.Drawable

/**
 * For a line that holds nothing but the drawable: the line takes the drawable's height, so the
 * drawable is centred in it rather than clipped to the font's height.
 */
class CenterImageNullSpan(drawable: Drawable?) : CenterImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontMetrics = paint.fontMetricsInt
            val centerY = (fontMetrics.descent + fontMetrics.ascent) / 2
            fm.ascent = centerY - rect.height() / 2
            fm.top = fm.ascent
            fm.descent = centerY + rect.height() / 2
            fm.bottom = fm.descent
        }
        return rect.right
    }
}
