package com.albetec.test.biz.common

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.Resources
import android.view.View

/**
 * A spinner date picker with its year field hidden, for dates shown as MM-dd.
 */
class DatePickerDialogNoYear(context: Context, listener: OnDateSetListener, year: Int, month: Int, day: Int) :
    DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, day) {

    init {
        val yearId = Resources.getSystem().getIdentifier("year", "id", "android")
        datePicker.findViewById<View>(yearId)?.visibility = View.GONE
    }

}
