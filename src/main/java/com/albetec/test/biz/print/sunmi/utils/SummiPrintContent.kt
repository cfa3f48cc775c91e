/*
 * Lays out receipts and sends them to a Sunmi printer service in two forms. printPolicy prints the
 * two copies of a policy receipt, printPolicyOwner and then printPolicyCustom. printReward prints
 * one receipt through printRewardTask. Each form looks up the service from SunmiPrintHelper, reads
 * the paper setting, calls printerInit, and queues a fixed run of alignment, style, text and
 * column calls that ends in autoOutPaper. The entry points store the listener in listenerStatus,
 * call start, run the forms in order and then call success through that field. A missing service,
 * a RemoteException or a PrintInnerResultCallback's onRaiseException all go through printFailed,
 * which reports and then clears listenerStatus.
 */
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

/**
 * Implements IPrintContent for the Sunmi printer. An instance holds only one listener at a time,
 * so a second print call on the same instance overwrites the listener of the first.
 */
class SummiPrintContent : IPrintContent {
    /**
     * Null when the caller passed no listener or after printFailed has run. Every status call in
     * this class goes through this field with a safe call, so a null value silences them all.
     */
    private var listenerStatus : IPrintContent.IPrintStatus? = null
    /**
     * Prints the owner copy and then the insurer copy as two separate runs, each with its own
     * printerInit and paper cut. start() is called on the parameter, but success() is called on
     * the field. The second copy still runs after the first copy fails, but its own failures are
     * not reported, because the field is already null by then.
     */
    override fun printPolicy(content: PoliciesPrintDetail, listener: IPrintContent.IPrintStatus?) {
        listenerStatus = listener
        listener?.start()
        printPolicyOwner(content)
        printPolicyCustom(content)
        // Also reached after a failure, because printFailed does not throw. Only the cleared field
        // keeps success from following an error report.
        listenerStatus?.success()
    }

    /**
     * Same flow as printPolicy, with a single run of printRewardTask.
     */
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
        // The helper and the service are read again for each copy and are not kept in a field.
        val sunmiHelper = SunmiPrintHelper.getInstance()
        val printerService = sunmiHelper.sunmiPrinterService
        // With no service, nothing is sent to the printer. The status bean that showPrinterStatus
        // builds for the app context is reported, and the method returns Unit through
        // printFailed's result.
        if (printerService == null) return printFailed(sunmiHelper.showPrinterStatus(AlbetecApplication.appContext))
        try {
            // Read before printerInit. It is used only in the comparisons with 1 further down.
            val paperSize = printerService.printerPaper
            // Called at the start of every copy so each copy begins from the same printer setup.
            // Because the callback is null, a service error raised by this call never reaches
            // printFailed.
            printerService.printerInit(null)

            //标题
            printerService.setAlignment(1, null)
            // Each style change has its own try. If setPrinterStyle throws RemoteException, the
            // ESCUtil bytes are sent raw instead and the layout continues. If the raw send throws
            // as well, the exception reaches the outer catch, and the rest of the copy is skipped.
            try {
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            // The title uses size 40, the largest text in this copy.
            printerService.printTextWithFont("", null, 40f, PrintInnerResultCallback())
            //分行
            printerService.setAlignment(1, null)
            try {
                // The second argument is a dp value passed through BaseUtils.dip2px with the app
                // context, so the number sent depends on the device's display metrics. The same
                // pattern recurs below with 35, 5 and 55 dp.
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 25f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //门店
            try {
                // Style 1002 returns to value 2 before the body text. In this copy, only the title
                // and the total line are printed between a 1002,1 call and the next 1002,2 call.
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                // This fallback passes no callback, so a service error raised by it is not
                // reported.
                printerService.sendRAWData(ESCUtil.boldOff(), null)
            }
            // Branch name and company are joined by plain string concatenation and printed at size
            // 24, the body size used for most lines here.
            printerService.printTextWithFont(content.branch_name + "" + content.company + "", null, 24f, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 35f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //车牌
            printerService.setAlignment(0, null)
            // A null license_no becomes an empty string before it reaches TipHelper.hideCarNum.
            // The plate line is printed after alignment is set to 0.
            printerService.printTextWithFont("" + TipHelper.hideCarNum(content.license_no?:"") + "\n", null, 24f, PrintInnerResultCallback())

            //分行
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //时间
            printerService.printTextWithFont("" + content.insure_at + "\n", null, 24f, PrintInnerResultCallback())

            if (paperSize == 1) {
                printerService.printText("", PrintInnerResultCallback())
            } else {
                printerService.printText("", PrintInnerResultCallback())
            }

            //表格
            val weight = intArrayOf(3, 2, 2)
            val align = intArrayOf(0, 2, 2)
            // kind is printed once as the header row and is then overwritten in place for each
            // reward. Each printColumnsString call sends the array's current contents, so one
            // array can be reused for all rows.
            val kind = arrayOf("", "", "")
            // Size 22 applies to the table rows. The text lines after the table pass their own
            // size to printTextWithFont.
            printerService.setFontSize(22f, PrintInnerResultCallback())
            printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())

            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            } else {
                printerService.printTextWithFont("", null, 24f, null)
            }

            // If rewards is null or empty, no data rows are printed, but the header row and the
            // lines around the table still print.
            if (content.rewards != null) {
                for (reward in content.rewards) {
                    // Each reward fills the three columns in a fixed order: content, count, price.
                    kind[0] = reward.content
                    kind[1] = reward.count
                    kind[2] = reward.price
                    printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())
                }
            }

            //表尾总计
            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            } else {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            }

            try {
                // The total line is wrapped in style 1002 value 1 before it and value 2 after it,
                // and is printed at size 36.
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            printerService.setAlignment(0, null)
            printerService.printTextWithFont("" + content.total_price + "\n", null, 36f, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallback())
            }

            //分行
            try {
                // At 55 dp, this is the largest gap in this copy. It comes after the total line
                // and before the aligned text that follows.
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 55f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //签字签章
            printerService.setAlignment(0, null)
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallback())
            }
            // Printed at size 24 after style 1002 is set again to value 2.
            printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            //分行
            printerService.setAlignment(1, null)
            try {
                // A 25 dp gap, the same as the one after the title, comes before the last line of
                // the copy.
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 25f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }

            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            } else {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            }
            //切纸
            printerService.autoOutPaper(PrintInnerResultCallback())
        } catch (e: RemoteException) {
            // Reached by any RemoteException that no style fallback handled. The stack trace is
            // logged, the copy stops at the call that failed, and a bean with code 3 and fixed
            // text is passed to printFailed.
            e.printStackTrace()
            printFailed(PrintStatusBean(3, "打印机通讯异常", "请重启设备后再试"))
        }
    }

    /**
     * 保司联
     */
    private fun printPolicyCustom(content: PoliciesPrintDetail) {
        // Builds the insurer copy. From the header to the total, it matches printPolicyOwner step
        // for step. After the total, it prints the branch phone and a closing line instead of the
        // part that follows the 55 dp gap in the owner copy.
        val sunmiHelper = SunmiPrintHelper.getInstance()
        val printerService = sunmiHelper.sunmiPrinterService
        // If the owner copy already failed for the same missing service, this report is dropped,
        // because listenerStatus is null by then.
        if (printerService == null) return printFailed(sunmiHelper.showPrinterStatus(AlbetecApplication.appContext))

        try {
            val paperSize = printerService.printerPaper
            printerService.printerInit(null)

            //标题
            printerService.setAlignment(1, null)
            try {
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            printerService.printTextWithFont("", null, 40f, PrintInnerResultCallback())
            //分行
            printerService.setAlignment(1, null)
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 25f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //门店
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), null)
            }
            printerService.printTextWithFont(content.branch_name + "" + content.company + "", null, 24f, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 35f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), null)
            }
            //车牌
            printerService.setAlignment(0, PrintInnerResultCallback())
            printerService.printTextWithFont("" + TipHelper.hideCarNum(content.license_no?:"") + "\n", null, 24f, PrintInnerResultCallback())
            //分行
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //时间
            printerService.printTextWithFont("" + content.insure_at + "\n", null, 24f, PrintInnerResultCallback())

            if (paperSize == 1) {
                printerService.printText("", PrintInnerResultCallback())
            } else {
                printerService.printText("", PrintInnerResultCallback())
            }
            //表格
            val weight = intArrayOf(3, 2, 2)
            val align = intArrayOf(0, 2, 2)
            // As in the owner copy, one array holds the header row and is then overwritten for
            // each reward row.
            val kind = arrayOf("", "", "")
            printerService.setFontSize(22f, PrintInnerResultCallback())
            printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())

            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            } else {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            }

            // A null or empty rewards list leaves only the header row and the lines around it.
            if (content.rewards != null) {
                for (reward in content.rewards) {
                    kind[0] = reward.content
                    kind[1] = reward.count
                    kind[2] = reward.price
                    printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())
                }
            }
            //表尾总计
            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            } else {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            }
            try {
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            printerService.setAlignment(0, null)
            // The insurer copy prints the same total_price line as the owner copy, at size 36 with
            // style 1002 value 1.
            printerService.printTextWithFont("" + content.total_price + "\n", null, 36f, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallback())
            }
            //分行
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 55f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //门店
            printerService.setAlignment(1, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            // branch_phone is concatenated with a trailing newline, just as the plate and time
            // lines are.
            printerService.printTextWithFont("" + content.branch_phone + "\n", null, 34f, PrintInnerResultCallback())
            //分行
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 30f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            printerService.setAlignment(1, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallback())
            }
            // The closing line uses size 22, the smallest text size in this copy, after style 1002
            // is set back to value 2.
            printerService.printTextWithFont("", null, 22f, PrintInnerResultCallback())

            //分行
            try {
                // A 30 dp gap is the last spacing before the paper cut.
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 30f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //切纸
            printerService.autoOutPaper(PrintInnerResultCallback())
        } catch (e: RemoteException) {
            // Handled the same way as in printPolicyOwner: the rest of this copy, including the
            // cut, is skipped and a code 3 bean is reported.
            e.printStackTrace()
            printFailed(PrintStatusBean(3, "打印机通讯异常", "请重启设备后再试"))
        }
    }

    /**
     * 激励活动
     */
    private fun printRewardTask(content: InsuranceRewardData) {
        // Builds the reward-task receipt from InsuranceRewardData. It uses the same header as the
        // policy copies, then lines for quotation_time, bci_start_date and tci_start_date. These
        // are followed by an optional risk table, up to three premium rows, the premium line, a
        // reward table with its own total, and finally the phone and a closing line.
        val sunmiHelper = SunmiPrintHelper.getInstance()
        val printerService = sunmiHelper.sunmiPrinterService
        if (printerService == null) return printFailed(sunmiHelper.showPrinterStatus(AlbetecApplication.appContext))

        try {
            val paperSize = printerService.printerPaper
            // Here printerInit and every setAlignment call pass a PrintInnerResultCallback, so
            // service errors from them reach printFailed. The policy copies pass null to
            // printerInit and to most of their setAlignment calls.
            printerService.printerInit(PrintInnerResultCallback())

            //标题
            printerService.setAlignment(1, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            printerService.printTextWithFont("", null, 40f, PrintInnerResultCallback())
            //分行
            printerService.setAlignment(1, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 25f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //门店
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallback())
            }
            printerService.printTextWithFont(content.branch_name + "" + content.company + "", null, 24f, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 35f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //车牌
            printerService.setAlignment(0, PrintInnerResultCallback())
            // This receipt reads licenseNo, and a null value likewise becomes an empty string
            // before hideCarNum.
            printerService.printTextWithFont("" + TipHelper.hideCarNum(content.licenseNo?:"") + "\n", null, 24f, PrintInnerResultCallback())
            //分行
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //时间
            printerService.printTextWithFont("" + content.quotation_time + "\n", null, 24f, PrintInnerResultCallback())
            // A 5 dp gap is set again before each of the next two lines, so all three lines are
            // spaced evenly.
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            printerService.printTextWithFont("" + content.bci_start_date + "\n", null, 24f, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 5f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            printerService.printTextWithFont("" + content.tci_start_date + "\n", null, 24f, PrintInnerResultCallback())

            //险种清单
            if (content.business_risks != null && content.business_risks.isNotEmpty()) {
                if (paperSize == 1) {
                    printerService.printText("", PrintInnerResultCallback())
                } else {
                    printerService.printText("", PrintInnerResultCallback())
                }

                val weight = intArrayOf(3, 2, 2)
                val align = intArrayOf(0, 2, 2)
                // The header row comes from kind as initialised, and then each risk overwrites
                // kind. risk_name and amount fall back to an empty string when null, while premium
                // is used as it is.
                val kind = arrayOf("", "", "")
                printerService.setFontSize(22f, PrintInnerResultCallback())
                printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())

                if (paperSize == 1) {
                    printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
                } else {
                    printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
                }

                content.business_risks?.forEach { businessRisk ->
                    kind[0] = businessRisk.risk_name?:""
                    kind[1] = businessRisk.amount?:""
                    kind[2] = businessRisk.premium
                    // This row call passes no callback, so a service error on a risk row does not
                    // reach printFailed.
                    printerService.printColumnsString(kind, weight, align, null)
                }

                //表尾总计
                if (paperSize == 1) {
                    printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
                } else {
                    printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
                }
            }

            //表格
            if (content.bci_premium != null && content.bci_premium.isNotEmpty()) {
                val weight = intArrayOf(1, 1)
                val align = intArrayOf(0, 2)
                val kind = arrayOf("", "")
                printerService.setFontSize(22f, PrintInnerResultCallback())
                kind[0] = ""
                kind[1] = content.bci_premium
                printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())
            }

            // This row has its own array and setFontSize call, so it does not depend on the row
            // above having printed.
            if (content.tci_premium != null && content.tci_premium.isNotEmpty()) {
                val weight = intArrayOf(1, 1)
                val align = intArrayOf(0, 2)
                val kind = arrayOf("", "")
                printerService.setFontSize(22f, PrintInnerResultCallback())
                kind[0] = ""
                kind[1] = content.tci_premium
                printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())
            }

            // Same pattern for vehicle_tax: the row is skipped entirely when the field is null or
            // empty.
            if (content.vehicle_tax != null && content.vehicle_tax.isNotEmpty()) {
                val weight = intArrayOf(1, 1)
                val align = intArrayOf(0, 2)
                val kind = arrayOf("", "")
                printerService.setFontSize(22f, PrintInnerResultCallback())
                kind[0] = ""
                kind[1] = content.vehicle_tax
                printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())
            }

            //表尾总计
            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            } else {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            }

            try {
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            printerService.setAlignment(0, PrintInnerResultCallback())
            // The premium line is printed at size 36 between style 1002 value 1 and value 2. It is
            // separate from the totalPrice line further down.
            printerService.printTextWithFont("" + content.premium + "\n", null, 36f, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallback())
            }
            //分行
            try {
                // At 155 dp, this is the largest gap on this receipt. It separates the premium
                // line from the text that follows.
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 155f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }

            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            } else {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            }

            //分行
            try {
                // An 85 dp gap comes before the next centred block.
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 85f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //签字签章
            printerService.setAlignment(1, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            // Printed at size 36 with style 1002 value 1, and then the style goes back to value 2.
            printerService.printTextWithFont("", null, 36f, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallback())
            }
            //分行
            try {
                // A 2 dp gap, the smallest on this receipt, before the next line.
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 2f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }

            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            } else {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            }

            //表格
            val weight = intArrayOf(3, 2, 2)
            val align = intArrayOf(0, 2, 2)
            val kind = arrayOf("", "", "")
            printerService.setFontSize(22f, PrintInnerResultCallback())
            printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())

            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            } else {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            }

            // A null rewards list skips the rows, but the header row and the lines after the table
            // still print.
            content.rewards?.forEach { reward ->
                kind[0] = reward.content
                kind[1] = reward.count
                kind[2] = reward.price
                printerService.printColumnsString(kind, weight, align, PrintInnerResultCallback())
            }

            if (paperSize == 1) {
                printerService.printTextWithFont("", null, 24f, null)
            } else {
                printerService.printTextWithFont("", null, 24f, PrintInnerResultCallback())
            }
            try {
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            printerService.setAlignment(0, PrintInnerResultCallback())
            // totalPrice closes the reward table, at size 36 with style 1002 value 1 and then
            // value 2.
            printerService.printTextWithFont("" + content.totalPrice + "\n", null, 36f, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallback())
            }
            //分行
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 55f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //电话
            printerService.setAlignment(1, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 1)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOn(), PrintInnerResultCallback())
            }
            // The phone block uses the same alignment, style and size 34 as in the insurer copy.
            printerService.printTextWithFont("" + content.branch_phone + "\n", null, 34f, PrintInnerResultCallback())
            //分行
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 30f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            printerService.setAlignment(1, PrintInnerResultCallback())
            try {
                printerService.setPrinterStyle(1002, 2)
            } catch (e: RemoteException) {
                printerService.sendRAWData(ESCUtil.boldOff(), PrintInnerResultCallback())
            }
            // The closing line is printed at size 22, followed by a 30 dp gap before the cut.
            printerService.printTextWithFont("", null, 22f, PrintInnerResultCallback())

            //分行
            try {
                printerService.setPrinterStyle(2003, BaseUtils.dip2px(AlbetecApplication.appContext, 30f))
            } catch (e: RemoteException) {
                printerService.sendRAWData(ByteArray(0), PrintInnerResultCallback())
            }
            //切纸
            printerService.autoOutPaper(PrintInnerResultCallback())
        } catch (e: RemoteException) {
            // Any RemoteException left unhandled ends the receipt here and is reported with code 3
            // and fixed text.
            e.printStackTrace()
            printFailed(PrintStatusBean(3, "打印机通讯异常", "请重启设备后再试"))
        }
    }

    /** Tells the listener that printing failed, once: its later errors and success are skipped. */
    private fun printFailed(bean: PrintStatusBean) {
        // The bean is passed to commonError unchanged. The code 3 beans come from the
        // RemoteException handlers, and the other beans come from onRaiseException or the helper's
        // showPrinterStatus.
        listenerStatus?.commonError(bean)
        // For example, if the owner copy throws, commonError fires once here. printPolicyCustom's
        // errors and the success() in printPolicy then find null and do nothing.
        listenerStatus = null
    }

    /**
     * An inner class, so that each callback can call printFailed on the instance that created it.
     * A new callback is made for each call and holds no state, and only onRaiseException has a
     * body.
     */
    inner class PrintInnerResultCallback : InnerResultCallback() {

        override fun onRunResult(isSuccess: Boolean) {}

        override fun onReturnString(result: String) {}

        override fun onRaiseException(code: Int, msg: String?) {
            // The service's code is passed through unchanged. A null msg becomes an empty string
            // in both text fields of the bean.
            printFailed(PrintStatusBean(code, msg ?: "", msg ?: ""))
        }

        override fun onPrintResult(code: Int, msg: String) {}
    }
}
