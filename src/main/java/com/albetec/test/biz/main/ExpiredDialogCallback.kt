/*
 * Single-button callback for a MaterialDialog. Both the positive action and every other action
 * fall into empty branches, so a click on any button runs no code here.
 */
package com.albetec.test.biz.main

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 *
 * @ProjectName:    Caldador
 * @Description:     用法请看用到它的地方
 */
internal object ExpiredDialogCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (which) {
            DialogAction.POSITIVE -> {
            }
            else -> {
            }
        }
    }
}
