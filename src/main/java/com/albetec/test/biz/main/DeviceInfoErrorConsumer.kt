/*
 * Takes any device-info error and does nothing with it.
 */
package com.albetec.test.biz.main

import io.reactivex.functions.Consumer

object DeviceInfoErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {

    }
}
