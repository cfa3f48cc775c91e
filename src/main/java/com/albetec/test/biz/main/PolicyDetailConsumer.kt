/*
 * Hands each fetched print-policy detail to PrintMessageHandler as a new print task. Nothing is
 * printed in this step.
 */
package com.albetec.test.biz.main

import com.albetec.test.biz.detail.PoliciesPrintDetail
import com.albetec.test.biz.print.message.PrintMessageHandler

import io.reactivex.functions.Consumer

/**
 *
 * @ProjectName:    CaldaDor
 * @Description:     打印任务详情回调
 */
object PolicyDetailConsumer : Consumer<PoliciesPrintDetail> {
    override fun accept(it: PoliciesPrintDetail) {
        PrintMessageHandler.addPrintTask(it)
    }
}
