/*
 * Accepts each error it receives and takes no action on it.
 */
package com.albetec.test.biz.main

import io.reactivex.functions.Consumer

/**
 *
 * @ProjectName:    CaldaDor
 * @Description:     心跳异常回调
 */

object HeartbeatErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {

    }
}
