/*
 * On each Long tick, posts NotifyAdapterRunnable to the UI thread so the list redraws.
 */
package com.albetec.test.biz.main

import io.reactivex.functions.Consumer

// 定时刷新列表
class ResumeRefreshConsumer(internal val activity: MainActivity) : Consumer<Long> {
    override fun accept(it: Long) {
        // Without an adapter there is nothing to refresh, so no runnable is posted.
        activity.caldadorMainAdapter ?: return

        activity.runOnUiThread(NotifyAdapterRunnable(this))
    }
}
