/*
 * Declares the printing contract: an implementer prints a policy or a reward and can report start,
 * error and success through an optional status listener.
 */
package com.albetec.test.biz.print

import com.albetec.test.biz.detail.InsuranceRewardData
import com.albetec.test.biz.detail.PoliciesPrintDetail
import com.albetec.test.biz.print.sunmi.utils.PrintStatusBean

interface IPrintContent {
    interface IPrintStatus{
        fun start()
        fun commonError(bean: PrintStatusBean)
        fun success()
    }
    fun printPolicy(content: PoliciesPrintDetail,listener: IPrintStatus? = null)
    fun printReward(content: InsuranceRewardData,listener: IPrintStatus? = null)

}
