/*
 * Accepts the device-info result string and does nothing with it.
 */
package com.albetec.test.biz.main

import io.reactivex.functions.Consumer

object DeviceInfoSuccessConsumer : Consumer<String> {
    override fun accept(it: String) {

    }
}
