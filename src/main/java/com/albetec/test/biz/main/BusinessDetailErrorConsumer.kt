/*
 * Ends a failed business-code request by showing the message ExceptionHandle derives from the
 * error, or "" if it has none, then hiding the loading dialog.
 */
package com.albetec.test.biz.main

import com.albetec.test.biz.network.ExceptionHandle

import io.reactivex.functions.Consumer

/**
 *
 * @ProjectName:    Caldador
 * @Description:     用法请看用到它的地方
 */
internal class BusinessDetailErrorConsumer(private val parent: AuthConfirmClickListener) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        parent.activity.showConfirm(ExceptionHandle.handleException(error).message ?: "")
        parent.activity.hideLoadingDialog()
    }
}
