/*
 * A singleton Runnable that calls PrintMessageHandler.printTask each time it runs, after
 * PolicyDetailConsumer has added tasks.
 */
package com.albetec.test.biz.main

import com.albetec.test.biz.print.message.PrintMessageHandler

/**
 *
 * @ProjectName:    CaldaDor
 * @Description:     自动打印
 */
internal object PrintTaskRunnable : Runnable {
    override fun run() {
        PrintMessageHandler.printTask()
    }
}
