/*
 * Receives errors from the print-task detail request and ignores them.
 */
package com.albetec.test.biz.main

import io.reactivex.functions.Consumer

/**
 *
 * @ProjectName:    CaldaDor
 * @Description:     打印任务详情异常回调
 */
object PolicyDetailErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {

    }
}
