/*
 * Robolectric tests that pin down TimeUtils' relative-time texts, same-day check and weekday text,
 * TipHelper's plate masking, GlobalInfoManager's expiry notice, InsuranceRewardData's validity
 * check and PrintMessageHandler's queue order. GlobalInfoManager.config and the print queue live
 * on objects that other tests also use. The notice test therefore puts config back to null at its
 * end, and the queue test drains the queue before it starts.
 */
package com.albetec.test.biz

import com.albetec.test.biz.activate.CaldadorConfigData
import com.albetec.test.biz.activate.CaldadorServiceData
import com.albetec.test.biz.activate.CaldadorVisitorData
import com.albetec.test.biz.common.TimeUtils
import com.albetec.test.biz.common.TipHelper
import com.albetec.test.biz.detail.InsuranceRewardData
import com.albetec.test.biz.detail.PoliciesPrintDetail
import com.albetec.test.biz.detail.RewardDetail
import com.albetec.test.biz.main.GlobalInfoManager
import com.albetec.test.biz.print.message.PrintMessageHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

/** The rules the screens rest on: relative times, plate masking, the notice, quotes and the print queue. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    /**
     * Formats the moment that lies seconds before now in the pattern TimeUtils is given; a
     * negative value gives a moment in the future.
     */
    private fun ago(seconds: Long) =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - seconds * 1000))

    @Test
    fun relativeVisitTimesCountWholeUnitsWithThirtyDayMonths() {
        // As the map shows, 45 days counts as one month and 400 days as one year, and a time one
        // hour ahead gives the same text as 30 seconds ago.
        val expected = mapOf(30L to "刚刚", 300L to "5分钟", 3 * 3600L to "3小时", 2 * 86400L to "2天",
            45 * 86400L to "1个月", 400 * 86400L to "1年", -3600L to "刚刚")
        expected.forEach { (seconds, text) -> assertEquals(text, TimeUtils.calculateTime(ago(seconds))) }
        // handleDate holds for the current moment but not for the same time one day earlier.
        assertTrue(TimeUtils.handleDate(ago(0)))
        assertFalse(TimeUtils.handleDate(ago(86400)))
        // handleWeek puts the weekday of a yyyy-MM-dd date in parentheses and returns a fixed
        // fallback text when the date cannot be parsed.
        assertEquals("（周一）", TimeUtils.handleWeek("2026-11-02"))
        assertEquals("（未知）", TimeUtils.handleWeek("not a date"))
    }

    @Test
    fun onlySevenCharacterPlatesAreMasked() {
        // A seven-character plate has its third and fourth characters replaced by stars, while an
        // eight-character plate comes back unchanged.
        assertEquals("京A**345", TipHelper.hideCarNum("京A12345"))
        assertEquals("京AD12345", TipHelper.hideCarNum("京AD12345"))
    }

    @Test
    fun theNoticeTellsExpiryOfEitherServiceAndPrefersTheVisitorsNote() {
        fun config(visitor: CaldadorVisitorData?, vehicle: CaldadorVisitorData?) =
            CaldadorConfigData(null, CaldadorServiceData(visitor, vehicle, null), "门店", null)
        // When only the vehicle service is present, the notice is that entry's own text.
        GlobalInfoManager.config = config(null, CaldadorVisitorData("EXPIRED", "车辆服务到期"))
        assertTrue(GlobalInfoManager.isExpired())
        assertEquals("车辆服务到期", GlobalInfoManager.getExpiredContent())
        // A NORMAL visitor entry with no text makes the notice null even though the vehicle
        // service has expired, so the visitor entry decides.
        GlobalInfoManager.config = config(CaldadorVisitorData("NORMAL", null), CaldadorVisitorData("EXPIRED", "车辆服务到期"))
        assertNull(GlobalInfoManager.getExpiredContent())
        // With neither service present nothing counts as expired, yet the notice still falls back
        // to a fixed default text.
        GlobalInfoManager.config = config(null, null)
        assertFalse(GlobalInfoManager.isExpired())
        assertEquals("您的服务已经到期，请联系管理员", GlobalInfoManager.getExpiredContent())
        GlobalInfoManager.config = null
    }

    @Test
    fun aQuoteIsNormalOnlyWithPlatePremiumTotalAndRewards() {
        val reward = listOf(RewardDetail("洗车", "1次", "50.00"))
        fun quote(rewards: List<RewardDetail>?, total: String?) = InsuranceRewardData(null, "京A12345", "100.00", total,
            rewards, null, null, null, null, null, null, null, null, null, null)
        // Only a non-empty rewards list together with a non-empty total makes a quote normal; the
        // one-argument message constructor gives a quote that is not normal.
        assertTrue(quote(reward, "50.00").isNormalData())
        assertFalse(quote(emptyList(), "50.00").isNormalData())
        assertFalse(quote(reward, "").isNormalData())
        assertFalse(InsuranceRewardData("暂无报价").isNormalData())
    }

    @Test
    fun urgentPrintTasksGoFirstAndRepeatsOfATaskPrintOnce() {
        // Removes tasks that earlier tests left behind, so the checks below see only the three
        // tasks added here.
        while (PrintMessageHandler.getPrintTask() != null) PrintMessageHandler.printTask()
        fun policy(plate: String) = PoliciesPrintDetail(plate, "1.00", null, null, null, null, null)
        // A is added twice at default priority and B once at PRIORITY_5. B comes out first, then A
        // once, then nothing, so the second A merges with the first.
        PrintMessageHandler.addPrintTask(policy("A"))
        PrintMessageHandler.addPrintTask(policy("B"), PrintMessageHandler.PRIORITY_5)
        PrintMessageHandler.addPrintTask(policy("A"))
        assertEquals(policy("B"), PrintMessageHandler.getPrintTask())
        PrintMessageHandler.printTask()
        assertEquals(policy("A"), PrintMessageHandler.getPrintTask())
        PrintMessageHandler.printTask()
        assertNull(PrintMessageHandler.getPrintTask())
    }
}
