package com.albetec.test.biz.common

import android.content.Context

object BaseUtils {
    /**
     * dp to px with the screen density, rounded: 25dp at density 2.0 gives 50.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
