/*
 * For each emitted Long, whose value is ignored, posts a NetworkStateRunnable to the activity's UI
 * thread.
 */
package com.albetec.test.biz.main

import io.reactivex.functions.Consumer

class NetworkStateConsumer(internal val activity: MainActivity) : Consumer<Long> {
    override fun accept(it: Long) {
        activity.runOnUiThread(NetworkStateRunnable(this))
    }
}
