/*
 * Receives local refresh errors and handles none of them.
 */
package com.albetec.test.biz.main

import io.reactivex.functions.Consumer

/**
 *
 * @ProjectName:    CaldaDor
 * @Description:     刷新本地错误
 */
object RefreshLocalErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {

    }
}
