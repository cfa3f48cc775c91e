/*
 * Runs on the UI thread through NetworkStateConsumer. It shows the ll_network layout while the
 * activity reports no connection and hides it otherwise.
 */
package com.albetec.test.biz.main

import android.view.View
import android.widget.LinearLayout

import com.albetec.test.biz.R
import com.albetec.test.biz.common.isNetworkConnected

/**
 *
 * @ProjectName:    Caldador
 * @Description:     用法请看用到它的地方
 */
class NetworkStateRunnable(private val consumer: NetworkStateConsumer) : Runnable {
    override fun run() {
        // The view is looked up on every run, so the layout must contain ll_network or the
        // visibility assignment throws.
        if (!consumer.activity.isNetworkConnected()) {
            consumer.activity.findViewById<LinearLayout>(R.id.ll_network).visibility = View.VISIBLE
        } else {
            consumer.activity.findViewById<LinearLayout>(R.id.ll_network).visibility = View.GONE
        }
    }
}
