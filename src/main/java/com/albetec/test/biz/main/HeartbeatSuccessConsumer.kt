/*
 * Receives each heartbeat reply string and ignores its content.
 */
package com.albetec.test.biz.main

import io.reactivex.functions.Consumer

/**
 *
 * @ProjectName:    CaldaDor
 * @Description:     心跳回调
 */
object HeartbeatSuccessConsumer : Consumer<String> {
    override fun accept(it: String) {

    }
}
