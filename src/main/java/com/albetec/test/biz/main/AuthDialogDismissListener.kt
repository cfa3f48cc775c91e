/*
 * Closes the dialog held in the Ref.ObjectRef when clicked. The holder's element must be set
 * before any click, or the !! throws.
 */
package com.albetec.test.biz.main

import android.support.v7.app.AlertDialog
import android.view.View

import kotlin.jvm.internal.Ref

/**
 *
 * @ProjectName:    Caldador
 * @Description:     用法请看用到它的地方
 */
class AuthDialogDismissListener(private val dialog: Ref.ObjectRef<AlertDialog?>) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.element!!.dismiss()
    }
}
