/*
 * Robolectric tests drive MainActivity through launchMain and check the list of visiting vehicles
 * and what its rows start. They also cover the offline bar, the expired-service dialog and a list
 * reload after a push. Further tests follow the plate-completion dialog to the quote page and the
 * overflow menu to its three screens. Started activities are not run; each test pops the intent
 * from the shadow activity and checks its component and extras. Asynchronous results are awaited
 * with idleUntil, while synchronous rows are read directly once launchMain returns.
 */
package com.albetec.test.biz.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.albetec.test.biz.EXPIRED_CODE
import com.albetec.test.biz.R
import com.albetec.test.biz.detail.CaldadorDetailActivity
import com.albetec.test.biz.idleUntil
import com.albetec.test.biz.launchMain
import com.albetec.test.biz.print.content.PrintCollectActivity
import com.albetec.test.biz.push.HandlePushManager
import com.albetec.test.biz.setting.SettingActivity
import com.albetec.test.biz.visibleTexts
import com.albetec.test.biz.web.CommonWebActivity
import com.albetec.test.biz.web.WebViewMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private fun rows(main: MainActivity) = main.findViewById<RecyclerView>(R.id.main_recycler)

    @Test
    fun listsTheVisitingVehiclesWithMaskedPlatesAndLabels() {
        val main = launchMain()
        assertEquals("示例汽车服务中心", main.title)
        val first = visibleTexts(rows(main).findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("京A**345", first[0])
        // The label line keeps its trailing space, so the expected text must include it exactly.
        assertTrue(first.contains("SUV · 老客户 "))
        assertTrue(first.containsAll(listOf("续保", "商业险12-30到期", "报价")))
        val third = visibleTexts(rows(main).findViewHolderForAdapterPosition(2)!!.itemView)
        assertTrue(third.contains("新能源 · 白色 · 洗车会员 · 保养到期 "))
    }

    @Test
    fun tappingARowOpensThatVehiclesDetail() {
        val main = launchMain()
        rows(main).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(CaldadorDetailActivity::class.java.name, next.component!!.className)
        // Row 1 belongs to visitor v2, and only its id travels to the detail screen as
        // KEY_VISITOR_ID.
        assertEquals("v2", next.getStringExtra(CaldadorDetailActivity.KEY_VISITOR_ID))
    }

    @Test
    fun showsTheOfflineBarWithoutANetwork() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow reports a disconnected Wi-Fi network before launch, so the main screen starts
        // offline and shows the network bar.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val main = launchMain()
        assertTrue(idleUntil { main.findViewById<View>(R.id.ll_network).visibility == View.VISIBLE })
    }

    @Test
    fun anExpiredServiceShowsItsRemindNote() {
        // Launched with EXPIRED_CODE, the main screen shows a MaterialDialog whose content is the
        // remind note.
        launchMain(EXPIRED_CODE)
        assertTrue(idleUntil { ShadowDialog.getLatestDialog() is MaterialDialog })
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("门店服务已于12月1日到期，请联系管理员续费", dialog.contentView!!.text.toString())
    }

    @Test
    fun aVehiclePushReloadsTheListFromItsSince() {
        val main = launchMain()
        assertEquals(3, main.caldadorMainAdapter!!.data.size)
        // A VEHICLE push carries a since value, and the list reloads only the vehicles from that
        // time on, going from 3 to 2 rows.
        HandlePushManager.handlePushContent("{\"type\":\"VEHICLE\",\"since\":\"2026-12-15 00:00:00\"}")
        assertTrue(idleUntil { main.caldadorMainAdapter!!.data.size == 2 })
    }

    @Test
    fun thePlateCodeOpensTheQuotePageOnlyWhenComplete() {
        val main = launchMain()
        rows(main).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_baojia).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog shows the known start and end of the plate around the input for its missing
        // characters.
        assertEquals(listOf("请补全车牌号", "京A", "345", "取消", "确定"), visibleTexts(dialog.window!!.decorView))
        val pin = dialog.findViewById<EditText>(R.id.auth_pin)
        // One character is too few, so the dialog stays open and only the complete-the-plate toast
        // appears.
        pin.setText("1")
        dialog.findViewById<View>(R.id.auth_confirm).performClick()
        assertEquals("请补全完整车牌号", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // Two characters that do not match the real plate open a separate error dialog.
        pin.setText("99")
        dialog.findViewById<View>(R.id.auth_confirm).performClick()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_message) != null })
        assertEquals("车牌号码不正确，请重新输入",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_message).text.toString())

        rows(main).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_baojia).performClick()
        val second = ShadowDialog.getLatestDialog()
        // Entering 12 completes the plate to 京A12345, which opens WebViewMainActivity with the
        // full plate in KEY_LICENSE_NO.
        second.findViewById<EditText>(R.id.auth_pin).setText("12")
        second.findViewById<View>(R.id.auth_confirm).performClick()
        assertTrue(idleUntil { shadowOf(main).peekNextStartedActivity() != null })
        val quote = shadowOf(main).nextStartedActivity
        assertEquals(WebViewMainActivity::class.java.name, quote.component!!.className)
        assertEquals("京A12345", quote.getStringExtra(WebViewMainActivity.KEY_LICENSE_NO))
    }

    @Test
    fun theMenuOpensSettingsPolicyPrintingAndTheQuotationList() {
        val main = launchMain()
        // For each position the menu is opened again, its item clicked and the started intent
        // popped, so each entry's intent is collected on its own.
        val opened = (0..2).map { position ->
            main.findViewById<View>(R.id.main_more).performClick()
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
            menu.performItemClick(null, position, position.toLong())
            idleUntil { shadowOf(main).peekNextStartedActivity() != null }
            shadowOf(main).nextStartedActivity
        }
        assertEquals(listOf(SettingActivity::class.java.name, PrintCollectActivity::class.java.name,
            CommonWebActivity::class.java.name), opened.map { it.component!!.className })
        // Only the third entry carries a URL, passed in KEY_URL to CommonWebActivity.
        assertEquals("http://127.0.0.1:18080/pages/quotations", opened[2].getStringExtra(CommonWebActivity.KEY_URL))
    }
}
