/*
 * A LinearLayout that inflates the custom toolbar layout as its child at construction. Callers can
 * then set the title text and put one clickable view in the right-side area.
 */
package com.albetec.test.biz.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.albetec.test.biz.R

class CustomToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_custom_toolbar, this, false))
    }

    /**
     * Throws only when titleId is negative and titleStr is null or empty. A non-null titleStr wins
     * over titleId, so setTitle(5, "") shows empty text while setTitle(-1, "") throws.
     */
    fun setTitle(titleId: Int = -1, titleStr: String? = null) {
        if (titleId < 0) {
            if (titleStr.isNullOrEmpty()) throw IllegalStateException("toolbar title illegality")
        }
        if (titleStr != null) {
            findViewById<TextView>(R.id.toolbar_title_text)?.text = titleStr
        } else {
            findViewById<TextView>(R.id.toolbar_title_text)?.setText(titleId)
        }
    }

    /**
     * Earlier right views are removed, so the area holds only the latest one. The click callback
     * receives that same view.
     */
    fun setRightOperationView(rightView: View, rightOperation: (View) -> Unit) {
        findViewById<RelativeLayout>(R.id.layout_right_operation).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_right_operation).removeAllViews()
        findViewById<RelativeLayout>(R.id.layout_right_operation).addView(rightView)
        rightView.setOnClickListener { rightOperation(rightView) }
    }
}
