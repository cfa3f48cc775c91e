package com.albetec.test.biz.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.EditText

/**
 * Entry field for the hidden plate characters, underlined in a color that updateDrawableState
 * picks: red after setError(true), else blue while filled or focused, else gray.
 */
class PinEntryEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs) {

    private var error = false
    private val linePaint = Paint().apply {
        strokeWidth = 4f
        color = Color.parseColor("#CCCCCC")
    }

    init {
        background = null
    }

    fun setError(hasError: Boolean) {
        error = hasError
    }

    fun updateDrawableState(hasText: Boolean, isFocused: Boolean) {
        linePaint.color = when {
            error -> Color.parseColor("#E53935")
            hasText || isFocused -> Color.parseColor("#1E6FD9")
            else -> Color.parseColor("#CCCCCC")
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(0f, height - 2f, width.toFloat(), height - 2f, linePaint)
    }
}
