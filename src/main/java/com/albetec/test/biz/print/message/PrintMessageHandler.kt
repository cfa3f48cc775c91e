/*
 * Keeps a list of print beans waiting to be printed and hands them to the Sunmi print code.
 * addPrintTask puts a bean at the head or the tail of the list, getPrintTask looks at the head,
 * and printTask takes the head out and prints it on the calling thread. printImmediate skips the
 * list and prints on a thread-pool thread. Only PoliciesPrintDetail and InsuranceRewardData beans
 * produce output; other PrintBean types are dropped without printing.
 */
package com.albetec.test.biz.print.message

import android.util.Log
import com.albetec.test.biz.detail.InsuranceRewardData
import com.albetec.test.biz.detail.PoliciesPrintDetail
import com.albetec.test.biz.detail.PrintBean
import com.albetec.test.biz.print.IPrintContent
import com.albetec.test.biz.print.sunmi.threadhelp.ThreadPoolManager
import com.albetec.test.biz.print.sunmi.utils.SummiPrintContent

/**
 * web发送打印的消息需要处理
 *1、正在打印时，需要把多条消息管理起来
 *2、所有消息根据优先级进行排序
 *3、打印时只需要read消息即可
 *4、完成后delete消息
 */
object PrintMessageHandler {
    /**
     * Index 0 is always the next bean to print; getPrintTask and printTask both read only that
     * slot.
     */
    private val printStacks: MutableList<PrintBean> = mutableListOf()

    const val PRIORITY_1 = 1
    const val PRIORITY_5 = 5

    /**
     * 添加需要打印的消息
     */
    public fun addPrintTask(bean: PrintBean, priority: Int = PRIORITY_1) {
        // Priority 3 or above goes to the head, so PRIORITY_5 beans print before PRIORITY_1 ones,
        // and the newest high-priority bean is taken first.
        if (priority >= 3) {
            //高优先级数据加到队列最前面
            printStacks.add(0, bean)
        } else {
            printStacks.add(bean)
        }
    }

    /**
     * 获取要打印的任务
     */
    fun getPrintTask(): PrintBean? {
        // Only peeks: the bean stays in the list until printTask removes it, so repeated calls
        // return the same bean.
        if (printStacks.size > 0) {
            return printStacks.get(0)
        }
        return null;
    }

    /**
     * 立即打印
     */
    fun printImmediate(bean: PrintBean, priority: Int = PRIORITY_5,listener: IPrintContent.IPrintStatus?) {
        //TODO 设置优先级，低优先级的后执行
        ThreadPoolManager.getInstance().executeTask {
            // The bean's runtime class picks the print method; any other bean type prints nothing
            // and no listener call is made here.
            if(bean is PoliciesPrintDetail){
                SummiPrintContent().printPolicy(bean,listener)
            } else if(bean is InsuranceRewardData){
                SummiPrintContent().printReward(bean,listener)
            }
        }
    }

    /**
     * 消费队列
     */
    fun printTask() {
        Log.e("TAG", "printTask size : " + printStacks.size);
        var task = getPrintTask()
        if (task != null) {
            // Removes every entry equal to the head, not just index 0, so an equal bean queued
            // twice is printed once.
            printStacks.iterator()?.apply {
                while (hasNext()) {
                    if (next() == task) {
                        remove()
                    }
                }
            }
            Log.e("TAG", "printTask : " + task + "  size: " + printStacks.size);

            // Printing runs synchronously on whatever thread called printTask, unlike
            // printImmediate, and passes no status listener.
            if(task is PoliciesPrintDetail){
                SummiPrintContent().printPolicy(task)
            } else if(task is InsuranceRewardData){
                SummiPrintContent().printReward(task)
            }
        }
    }

}
