/*
 * Robolectric tests print policies and quote sheets to StandInPrinter, whose present, state and
 * printed fields stand for the device printer. Before each test, readyPrinter drains leftover
 * print tasks, marks the printer present in state 1, clears printed output and activates the
 * device. The tests then print from the policy list, from the quote sheet and from the queued-task
 * path. They count matching output lines and read the resulting dialogs and toasts.
 */
package com.albetec.test.biz.print

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.albetec.test.biz.R
import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.activateDevice
import com.albetec.test.biz.idleUntil
import com.albetec.test.biz.main.PolicyDetailConsumer
import com.albetec.test.biz.main.PrintTaskRunnable
import com.albetec.test.biz.network.CaldadorCarRepository
import com.albetec.test.biz.print.content.PrintCollectActivity
import com.albetec.test.biz.print.message.PrintMessageHandler
import com.albetec.test.biz.visibleTexts
import com.albetec.test.biz.web.WebViewMainActivity
import com.sunmi.peripheral.printer.StandInPrinter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PrintingTest {

    @Before
    fun readyPrinter() {
        // PrintMessageHandler keeps its tasks across tests, so queued tasks are run until
        // getPrintTask returns null. Without this, another test's leftover output would be counted
        // here.
        while (PrintMessageHandler.getPrintTask() != null) PrintMessageHandler.printTask()
        StandInPrinter.present = true
        StandInPrinter.state = 1
        StandInPrinter.printed.clear()
        activateDevice()
    }

    /**
     * Matches are exact, so plate and price lines must include their trailing newline.
     */
    private fun printed(line: String) = StandInPrinter.printed.count { it == line }

    private fun openPolicies(): Pair<PrintCollectActivity, RecyclerView> {
        val printing = Robolectric.buildActivity(PrintCollectActivity::class.java).setup().get()
        val list = printing.findViewById<RecyclerView>(R.id.print_recycler)
        // Waiting for row 2 means all three policies are bound before any row is read or clicked.
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(2) != null })
        return printing to list
    }

    private fun printRow(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.btn_print).performClick()
    }

    @Test
    fun aPolicyFromTheListPrintsBothCopies() {
        val (printing, list) = openPolicies()
        assertEquals("出单打印", printing.title)
        val plates = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txt_licene_no).text.toString() }
        assertEquals(listOf("沪B**890", "粤C**680", "京A**345"), plates)
        printRow(list, 2)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "打印成功" })
        // Printing a policy from the list outputs two copies. Its plate line, price line and cut
        // line therefore each appear twice.
        assertEquals(2, printed("京A**345\n"))
        assertEquals(2, printed("620.00\n"))
        assertEquals(2, printed("--- cut ---"))

        AlbetecActivateManager.apiKey = "revoked"
        // With the key replaced, just opening the list again fails to load and shows the
        // not-activated toast.
        Robolectric.buildActivity(PrintCollectActivity::class.java).setup()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "设备未激活或密钥无效" })
    }

    @Test
    fun withoutAPrinterOrWithAPrinterNotReadyTheDialogsSaySoAndContinueRetries() {
        val (_, list) = openPolicies()
        // With no printer present, printing opens the unsupported-device dialog, which has only a
        // confirm button.
        StandInPrinter.present = false
        printRow(list, 0)
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertEquals(listOf("当前设备不支持打印", "确定"), visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView))

        StandInPrinter.present = true
        // Printer state 4 brings up the paper-out dialog with a continue button, and nothing is
        // printed while it is showing.
        StandInPrinter.state = 4
        printRow(list, 0)
        assertTrue(idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.continue_print) != null })
        val error = ShadowDialog.getLatestDialog()
        assertEquals(listOf("打印机缺纸", "请装入打印纸后继续打印", "取消", "继续打印"), visibleTexts(error.window!!.decorView))
        assertTrue(StandInPrinter.printed.isEmpty())
        // The printer is set back to state 1 before continuing, so the retry prints both copies of
        // row 0's policy.
        StandInPrinter.state = 1
        error.findViewById<View>(R.id.continue_print).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "打印成功" })
        assertEquals(2, printed("沪B**890\n"))
    }

    @Test
    fun theQuoteSheetPrintsTheRewards() {
        val url = "http://127.0.0.1:18080/pages/quote?license_no=京A12345"
        val quote = Robolectric.buildActivity(WebViewMainActivity::class.java,
            WebViewMainActivity.newIntent(RuntimeEnvironment.getApplication(), url, "京A12345")).setup().get()
        val web = quote.findViewById<com.tencent.smtt.sdk.WebView>(R.id.forum_context).view as android.webkit.WebView
        // Robolectric does not load pages, so the page-finished callback is called by hand to
        // unlock the sheet.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        quote.findViewById<ViewGroup>(R.id.layout_right_operation).getChildAt(0).performClick()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.price_total_money) != null })
        // On this sheet, the view with id refresh_btn is the one whose click leads to the print.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.refresh_btn).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "打印成功" })
        assertEquals(1, printed("京A**345\n"))
        assertEquals(1, printed("620.00\n"))
        // Reward lines print as name, amount and value joined by " | ". The quote sheet prints one
        // copy, unlike the two of a policy.
        assertEquals(listOf("车辆损失险 | 150,000.00 | 2,310.00", "免费洗车 | 4次 | 200.00"),
            StandInPrinter.printed.filter { it.startsWith("车辆损失险") || it.startsWith("免费洗车") })
    }

    @Test
    fun aQueuedPolicyPrintsOnceWithoutADialog() {
        // Accepting the same policy twice and running the task twice gives exactly two copies, and
        // no dialog ever opens on this path.
        val detail = CaldadorCarRepository.queryPolicyPrintContent("", "p3").blockingFirst()
        PolicyDetailConsumer.accept(detail)
        PolicyDetailConsumer.accept(detail)
        PrintTaskRunnable.run()
        PrintTaskRunnable.run()
        assertEquals(2, printed("粤C**680\n"))
        assertEquals(2, printed("150.00\n"))
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
