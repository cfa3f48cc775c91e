/*
 * Wraps the system Vibrator service for single or patterned vibration, and masks part of a
 * plate-number string.
 */
package com.albetec.test.biz.common

import android.app.Activity
import android.app.Service
import android.os.Vibrator

object TipHelper {
    fun Vibrate(activity: Activity, milliseconds: Long) {
        val vib = activity.getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
        vib.vibrate(milliseconds)
    }

    fun Vibrate(activity: Activity, pattern: LongArray, isRepeat: Boolean) {
        val vib = activity.getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
        // Repeat index 1 makes the pattern loop from its second element after the first pass, and
        // -1 plays it only once.
        vib.vibrate(pattern, if (isRepeat) 1 else -1)
    }

    fun hideCarNum(originNum: String): String {
        var mNum = originNum
        // Only 7-character strings are masked, and others come back unchanged. For example,
        // "AB12345" becomes "AB**345".
        if(mNum.length == 7) {
            mNum = mNum.substring(0,2) + "**" + mNum.substring(4, mNum.length)
        }
        return mNum
    }
}
