/*
 * Turns date-time strings into relative labels: a Chinese elapsed-time label, a check for whether
 * a date is before today, and a bracketed weekday label. Each method builds its own
 * SimpleDateFormat with the device's default locale and time zone, so calls share no state.
 * calculateTime and handleDate let a ParseException escape on malformed input, while handleWeek
 * catches it.
 */
package com.albetec.test.biz.common

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtils {

    //算时间差
    @SuppressLint("SimpleDateFormat")
    fun calculateTime(time: String): String {
        // Times in the future give a negative difference and are reported as "刚刚".
        val curTime = System.currentTimeMillis()
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = timeFormat.parse(time)
        val subtract = curTime - date.time
        var string_date: String
        if (subtract >= 0) {
            // A month is counted as 30 days and a year as 12 such months (360 days). For example,
            // 45 days gives day 45 and month 1, so the label is "1个月".
            val sec = subtract / 1000
            val min = sec / 60
            val hour = min / 60
            val day = hour / 24
            val month = day / 30
            val year = month / 12
            // The largest non-zero unit wins. 90 minutes gives hour 1, so the label is "1小时". 30
            // seconds gives "刚刚", and under one second gives "".
            string_date = when {
                year > 0 -> "${year}年"
                month > 0 -> "${month}个月"
                day > 0 -> "${day}天"
                hour > 0 -> "${hour}小时"
                min > 0 -> "${min}分钟"
                sec > 0 -> "刚刚"
                else -> ""
            }
        } else {
            string_date = "刚刚"
        }
        return string_date
    }

    @SuppressLint("SimpleDateFormat")
    fun handleDate(time: String): Boolean {
        val formatDate = SimpleDateFormat("yyyy-MM-dd")
        val date = formatDate.parse(time)
        // Today is formatted and parsed back so that both values sit at midnight and only whole
        // dates are compared.
        val curDate = formatDate.parse(formatDate.format(Date()))
        val subtract = curDate.time - date.time
        val day = subtract / (24 * 60 * 60 * 1000)
        // Integer division truncates, so this is true for today and for any future date, and false
        // from yesterday back.
        return day < 1
    }

    @SuppressLint("SimpleDateFormat")
    fun handleWeek(date: String): String {
        try {
            val str = listOf("（周日）", "（周一）", "（周二）", "（周三）", "（周四）", "（周五）", "（周六）")
            val simple = SimpleDateFormat("yyyy-MM-dd")
            val cal = Calendar.getInstance()
            cal.time = simple.parse(date)
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which maps onto indices 0 to 6 of
            // the label list.
            return str[cal.get(Calendar.DAY_OF_WEEK) - 1]
        } catch (e: Exception) {
            // Any failure, including unparseable input, yields the unknown-weekday label.
            return "（未知）"
        }
    }
}
