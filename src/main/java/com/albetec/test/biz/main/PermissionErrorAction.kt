/*
 * An RxJava 1 Action1 that receives permission-request errors and does nothing.
 */
package com.albetec.test.biz.main

import rx.functions.Action1

/**
 *
 * @ProjectName:    CaldaDor
 * @Description:     权限请求异常回调
 */
object PermissionErrorAction : Action1<Throwable> {
    override fun call(error: Throwable) {

    }
}
