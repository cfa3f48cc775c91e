/*
 * Redraws the whole list through the activity's adapter if one exists. ResumeRefreshConsumer posts
 * it to the UI thread.
 */
package com.albetec.test.biz.main

/**
 *
 * @ProjectName:    Caldador
 * @Description:     用法请看用到它的地方
 */
class NotifyAdapterRunnable(private val consumer: ResumeRefreshConsumer) : Runnable {
    override fun run() {
        consumer.activity.caldadorMainAdapter?.notifyDataSetChanged()
    }
}
