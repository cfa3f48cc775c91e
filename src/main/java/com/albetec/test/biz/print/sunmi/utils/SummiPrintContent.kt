package com.albetec.test.biz.print.sunmi.utils

import android.os.RemoteException
import com.albetec.test.biz.application.AlbetecApplication
import com.albetec.test.biz.common.BaseUtils
import com.albetec.test.biz.common.TipHelper
import com.albetec.test.biz.detail.BusinessRisksDetail
import com.albetec.test.biz.detail.InsuranceRewardData
import com.albetec.test.biz.detail.PoliciesPrintDetail
import com.albetec.test.biz.detail.RewardDetail
import com.albetec.test.biz.print.IPrintContent
import com.sunmi.peripheral.printer.InnerResultCallback
import com.sunmi.peripheral.printer.SunmiPrinterService

class SummiPrintContent : IPrintContent {
    private var listenerStatus : IPrintContent.IPrintStatus? = null
    override fun printPolicy(content: PoliciesPrintDetail, listener: IPrintContent.IPrintStatus?) {
        listenerStatus = listener
        listener?.start()
        printPolicyOwner(content)
        printPolicyCustom(content)
        listenerStatus?.success()
    }

    override fun printReward(content: InsuranceRewardData, listener: IPrintContent.IPrintStatus?) {
        listenerStatus = listener
        listener?.start()
        printRewardTask(content)
        listenerStatus?.success()
    }

    /**
     * 车主联
     */
    private fun printPolicyOwner(content: PoliciesPrintDetail) {
        val sunmiHelper = SunmiPrintHelper.getInstance()
        val printerServcice = sunmiHelper.sunmiPrinterService
        if (printerServcice == null) return printFailed(sunmiHelper.showPrinterStatus(AlbetecApplication.appContext))
        try {
            val paperSize = printerServcice.printerPaper
            printerServcice.printerInit(null)

            //标题
            printerServcice.setAlignment(1, null)
            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("", null, 40f, PrintInnerResultCallbcak())
            //分行
            printerServcice.setAlignment(1, null)
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 25f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //门店
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), null)
            }
            printerServcice.printTextWithFont(content.branch_name + "" + content.company + "", null, 24f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 35f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //车牌
            printerServcice.setAlignment(0, null)
            printerServcice.printTextWithFont("" + TipHelper.hideCarNum(content.license_no?:"") + "\n", null, 24f, PrintInnerResultCallbcak())

            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //时间
            printerServcice.printTextWithFont("" + content.insure_at + "\n", null, 24f, PrintInnerResultCallbcak())

            if (paperSize == 1) {
                printerServcice.printText("", PrintInnerResultCallbcak())
            } else {
                printerServcice.printText("", PrintInnerResultCallbcak())
            }

            //表格
            val weight = intArrayOf(3, 2, 2)
            val align = intArrayOf(0, 2, 2)
            val kind = arrayOf("", "", "")
            printerServcice.setFontSize(22f, PrintInnerResultCallbcak())
            printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())

            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            } else {
                printerServcice.printTextWithFont("", null, 24f, null)
            }

            if (content.rewards != null) {
                for (reward in content.rewards) {
                    kind[0] = reward.content
                    kind[1] = reward.count
                    kind[2] = reward.price
                    printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())
                }
            }

            //表尾总计
            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            } else {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            }

            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.setAlignment(0, null)
            printerServcice.printTextWithFont("" + content.total_price + "\n", null, 36f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallbcak())
            }

            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 55f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //签字签章
            printerServcice.setAlignment(0, null)
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            //分行
            printerServcice.setAlignment(1, null)
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 25f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }

            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            } else {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            }
            //切纸
            printerServcice.autoOutPaper(PrintInnerResultCallbcak())
        } catch (e: RemoteException) {
            e.printStackTrace()
            printFailed(PrintStatusBean(3, "打印机通讯异常", "请重启设备后再试"))
        }
    }

    /**
     * 保司联
     */
    private fun printPolicyCustom(content: PoliciesPrintDetail) {
        val sunmiHelper = SunmiPrintHelper.getInstance()
        val printerServcice = sunmiHelper.sunmiPrinterService
        if (printerServcice == null) return printFailed(sunmiHelper.showPrinterStatus(AlbetecApplication.appContext))

        try {
            val paperSize = printerServcice.printerPaper
            printerServcice.printerInit(null)

            //标题
            printerServcice.setAlignment(1, null)
            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("", null, 40f, PrintInnerResultCallbcak())
            //分行
            printerServcice.setAlignment(1, null)
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 25f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //门店
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), null)
            }
            printerServcice.printTextWithFont(content.branch_name + "" + content.company + "", null, 24f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 35f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), null)
            }
            //车牌
            printerServcice.setAlignment(0, PrintInnerResultCallbcak())
            printerServcice.printTextWithFont("" + TipHelper.hideCarNum(content.license_no?:"") + "\n", null, 24f, PrintInnerResultCallbcak())
            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //时间
            printerServcice.printTextWithFont("" + content.insure_at + "\n", null, 24f, PrintInnerResultCallbcak())

            if (paperSize == 1) {
                printerServcice.printText("", PrintInnerResultCallbcak())
            } else {
                printerServcice.printText("", PrintInnerResultCallbcak())
            }
            //表格
            val weight = intArrayOf(3, 2, 2)
            val align = intArrayOf(0, 2, 2)
            val kind = arrayOf("", "", "")
            printerServcice.setFontSize(22f, PrintInnerResultCallbcak())
            printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())

            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            } else {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            }

            if (content.rewards != null) {
                for (reward in content.rewards) {
                    kind[0] = reward.content
                    kind[1] = reward.count
                    kind[2] = reward.price
                    printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())
                }
            }
            //表尾总计
            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            } else {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            }
            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.setAlignment(0, null)
            printerServcice.printTextWithFont("" + content.total_price + "\n", null, 36f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallbcak())
            }
            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 55f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //门店
            printerServcice.setAlignment(1, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("" + content.branch_phone + "\n", null, 34f, PrintInnerResultCallbcak())
            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 30f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            printerServcice.setAlignment(1, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("", null, 22f, PrintInnerResultCallbcak())

            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 30f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //切纸
            printerServcice.autoOutPaper(PrintInnerResultCallbcak())
        } catch (e: RemoteException) {
            e.printStackTrace()
            printFailed(PrintStatusBean(3, "打印机通讯异常", "请重启设备后再试"))
        }
    }

    /**
     * 激励活动
     */
    private fun printRewardTask(content: InsuranceRewardData) {
        val sunmiHelper = SunmiPrintHelper.getInstance()
        val printerServcice = sunmiHelper.sunmiPrinterService
        if (printerServcice == null) return printFailed(sunmiHelper.showPrinterStatus(AlbetecApplication.appContext))

        try {
            val paperSize = printerServcice.printerPaper
            printerServcice.printerInit(PrintInnerResultCallbcak())

            //标题
            printerServcice.setAlignment(1, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("", null, 40f, PrintInnerResultCallbcak())
            //分行
            printerServcice.setAlignment(1, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 25f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //门店
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont(content.branch_name + "" + content.company + "", null, 24f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 35f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //车牌
            printerServcice.setAlignment(0, PrintInnerResultCallbcak())
            printerServcice.printTextWithFont("" + TipHelper.hideCarNum(content.licenseNo?:"") + "\n", null, 24f, PrintInnerResultCallbcak())
            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //时间
            printerServcice.printTextWithFont("" + content.quotation_time + "\n", null, 24f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("" + content.bci_start_date + "\n", null, 24f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("" + content.tci_start_date + "\n", null, 24f, PrintInnerResultCallbcak())

            //险种清单
            if (content.business_risks != null && content.business_risks.isNotEmpty()) {
                if (paperSize == 1) {
                    printerServcice.printText("", PrintInnerResultCallbcak())
                } else {
                    printerServcice.printText("", PrintInnerResultCallbcak())
                }

                val weight = intArrayOf(3, 2, 2)
                val align = intArrayOf(0, 2, 2)
                val kind = arrayOf("", "", "")
                printerServcice.setFontSize(22f, PrintInnerResultCallbcak())
                printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())

                if (paperSize == 1) {
                    printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
                } else {
                    printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
                }

                content.business_risks?.forEach { businessRisk ->
                    kind[0] = businessRisk.risk_name?:""
                    kind[1] = businessRisk.amount?:""
                    kind[2] = businessRisk.premium
                    printerServcice.printColumnsString(kind, weight, align, null)
                }

                //表尾总计
                if (paperSize == 1) {
                    printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
                } else {
                    printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
                }
            }

            //表格
            if (content.bci_premium != null && content.bci_premium.isNotEmpty()) {
                val weight = intArrayOf(1, 1)
                val align = intArrayOf(0, 2)
                val kind = arrayOf("", "")
                printerServcice.setFontSize(22f, PrintInnerResultCallbcak())
                kind[0] = ""
                kind[1] = content.bci_premium
                printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())
            }

            if (content.tci_premium != null && content.tci_premium.isNotEmpty()) {
                val weight = intArrayOf(1, 1)
                val align = intArrayOf(0, 2)
                val kind = arrayOf("", "")
                printerServcice.setFontSize(22f, PrintInnerResultCallbcak())
                kind[0] = ""
                kind[1] = content.tci_premium
                printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())
            }

            if (content.vehicle_tax != null && content.vehicle_tax.isNotEmpty()) {
                val weight = intArrayOf(1, 1)
                val align = intArrayOf(0, 2)
                val kind = arrayOf("", "")
                printerServcice.setFontSize(22f, PrintInnerResultCallbcak())
                kind[0] = ""
                kind[1] = content.vehicle_tax
                printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())
            }

            //表尾总计
            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            } else {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            }

            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.setAlignment(0, PrintInnerResultCallbcak())
            printerServcice.printTextWithFont("" + content.premium + "\n", null, 36f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallbcak())
            }
            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 155f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }

            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            } else {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            }

            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 85f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //签字签章
            printerServcice.setAlignment(1, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("", null, 36f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallbcak())
            }
            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 2f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }

            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            } else {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            }

            //表格
            val weight = intArrayOf(3, 2, 2)
            val align = intArrayOf(0, 2, 2)
            val kind = arrayOf("", "", "")
            printerServcice.setFontSize(22f, PrintInnerResultCallbcak())
            printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())

            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            } else {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            }

            content.rewards?.forEach { reward ->
                kind[0] = reward.content
                kind[1] = reward.count
                kind[2] = reward.price
                printerServcice.printColumnsString(kind, weight, align, PrintInnerResultCallbcak())
            }

            if (paperSize == 1) {
                printerServcice.printTextWithFont("", null, 24f, null)
            } else {
                printerServcice.printTextWithFont("", null, 24f, PrintInnerResultCallbcak())
            }
            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.setAlignment(0, PrintInnerResultCallbcak())
            printerServcice.printTextWithFont("" + content.totalPrice + "\n", null, 36f, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallbcak())
            }
            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 55f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //电话
            printerServcice.setAlignment(1, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("" + content.branch_phone + "\n", null, 34f, PrintInnerResultCallbcak())
            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 30f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            printerServcice.setAlignment(1, PrintInnerResultCallbcak())
            try {
                printerServcice.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallbcak())
            }
            printerServcice.printTextWithFont("", null, 22f, PrintInnerResultCallbcak())

            //分行
            try {
                printerServcice.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 30f))
            } catch (e: RemoteException) {
                printerServcice.sendRAWData(ByteArray(0), PrintInnerResultCallbcak())
            }
            //切纸
            printerServcice.autoOutPaper(PrintInnerResultCallbcak())
        } catch (e: RemoteException) {
            e.printStackTrace()
            printFailed(PrintStatusBean(3, "打印机通讯异常", "请重启设备后再试"))
        }
    }

    /** Tells the listener that printing failed, once: its later errors and success are skipped. */
    private fun printFailed(bean: PrintStatusBean) {
        listenerStatus?.commonError(bean)
        listenerStatus = null
    }

    inner class PrintInnerResultCallbcak : InnerResultCallback() {

        override fun onRunResult(isSuccess: Boolean) {}

        override fun onReturnString(result: String) {}

        override fun onRaiseException(code: Int, msg: String?) {
            printFailed(PrintStatusBean(code, msg ?: "", msg ?: ""))
        }

        override fun onPrintResult(code: Int, msg: String) {}
    }
}
