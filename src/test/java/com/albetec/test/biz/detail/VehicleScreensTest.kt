/*
 * Robolectric tests drive the vehicle detail screen, its remark editor, the owner form and the tag
 * picker end to end, then check both what the screens show and what CaldadorCarRepository reads
 * back. Each test first calls activateDevice or launchMain. It builds every child activity from
 * the intent the app itself started and polls with idleUntil until asynchronous loads and saves
 * land. A child screen's result reaches its parent only through a manual receiveResult call, which
 * has to come after the child has finished.
 */
package com.albetec.test.biz.detail

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.albetec.test.biz.R
import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.activateDevice
import com.albetec.test.biz.edit.EditRemarkActivity
import com.albetec.test.biz.idleUntil
import com.albetec.test.biz.launchMain
import com.albetec.test.biz.main.CaldadorMainAdapter
import com.albetec.test.biz.network.CaldadorCarRepository
import com.albetec.test.biz.tags.CaldadorTagsActivity
import com.albetec.test.biz.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VehicleScreensTest {

    /**
     * The intent comes from the app's own newIntent with 0 as its last argument. setup() runs the
     * activity through create, start and resume, so its loading has already begun when this
     * returns.
     */
    private fun openDetail(visitorId: String): CaldadorDetailActivity {
        val intent = CaldadorDetailActivity.newIntent(RuntimeEnvironment.getApplication(), visitorId, 0)
        return Robolectric.buildActivity(CaldadorDetailActivity::class.java, intent).setup().get()
    }

    private fun records(detail: Activity): RecyclerView = detail.findViewById(R.id.record_recy)

    /**
     * This is null until the RecyclerView has laid out a holder for that position, which is why
     * tests read it inside idleUntil and not once.
     */
    private fun record(detail: Activity, position: Int): View? =
        records(detail).findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun detailShowsTheMaskedPlateAndTheVisitRecords() {
        activateDevice()
        val detail = openDetail("v1")
        val plate = detail.findViewById<TextView>(R.id.no_txt)
        // Both the second record's row and the plate text may still be empty right after setup, so
        // the test waits for both before asserting.
        assertTrue(idleUntil { record(detail, 1) != null && plate.text.isNotEmpty() })
        assertEquals("京A**345", plate.text.toString())
        assertEquals(listOf("2026-11-02 15:10:00（周一）第1次到店", "编辑备注", "更换机油"), visibleTexts(record(detail, 1)!!))
        val toggle = detail.findViewById<TextView>(R.id.record_operation_txt)
        toggle.performClick()
        // The condition never holds, so this call only idles for the full limit passed to
        // idleUntil and lets the work posted by the click run.
        idleUntil(200) { false }
        assertEquals("显示记录", toggle.text.toString())
        assertEquals(View.GONE, record(detail, 1)!!.findViewById<View>(R.id.home_ll).visibility)
        detail.findViewById<View>(R.id.close_tb_ll).performClick()
        assertTrue(detail.isFinishing)
    }

    /** Opens the remark editor from the first record's add or edit button and confirms text in it. */
    private fun editFirstRemark(detail: CaldadorDetailActivity, button: Int, text: String): EditRemarkActivity {
        record(detail, 0)!!.findViewById<View>(button).performClick()
        // nextStartedActivity pops the intent the button started. The same intent is later the
        // request key given to receiveResult.
        val request = shadowOf(detail).nextStartedActivity
        val editor = Robolectric.buildActivity(EditRemarkActivity::class.java, request).setup().get()
        editor.findViewById<EditText>(R.id.remark_edit).setText(text)
        // The toast count is taken before confirming so the wait can end either way: the editor
        // finishes when the text is accepted, or a new toast appears when it is refused.
        val toasts = ShadowToast.shownToastCount()
        editor.findViewById<View>(R.id.confirm_txt).performClick()
        idleUntil { editor.isFinishing || ShadowToast.shownToastCount() > toasts }
        // A refused remark leaves the editor open, so nothing is passed back and the detail screen
        // stays unchanged.
        if (editor.isFinishing) shadowOf(detail).receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        return editor
    }

    @Test
    fun aRemarkIsAddedToAVisitThenDeleted() {
        activateDevice()
        val detail = openDetail("v2")
        assertTrue(idleUntil { record(detail, 0) != null && detail.findViewById<TextView>(R.id.no_txt).text.isNotEmpty() })
        // Empty text through the add button is refused. The editor stays open and the prompt toast
        // is the latest one.
        assertTrue(editFirstRemark(detail, R.id.add_remark, "").isFinishing.not())
        assertEquals("请输入备注信息", ShadowToast.getTextOfLatestToast())

        // The editor's title is the masked plate of visitor v2, which shows that the detail screen
        // passes the plate on.
        assertEquals("沪B**890", editFirstRemark(detail, R.id.add_remark, "补胎").title)
        assertTrue(idleUntil { visibleTexts(record(detail, 0)!!).contains("补胎") })

        // Confirming empty text through the edit button clears the remark. The test sees this as
        // the add button becoming visible again.
        editFirstRemark(detail, R.id.edit_remark, "")
        assertTrue(idleUntil { record(detail, 0)!!.findViewById<View>(R.id.add_remark).visibility == View.VISIBLE })
    }

    @Test
    fun ownerInfoIsSavedAndReadBack() {
        activateDevice()
        // The expected phone is read from the same repository the screen loads from, so the test
        // does not depend on fixed data.
        val saved = CaldadorCarRepository.queryUserDetailInfo("v3").blockingFirst()
        val detail = openDetail("v3")
        detail.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        // Page 1 of the pager holds the owner form, and phone_edit may not exist until that page
        // is built, hence the safe calls.
        assertTrue(idleUntil { detail.findViewById<EditText>(R.id.phone_edit)?.text?.toString() == saved.phone })
        val name = detail.findViewById<EditText>(R.id.name_edit)
        name.setText("王先生")
        // The IME send action is what triggers the save. Success is shown only by the toast.
        name.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "修改成功" })

        detail.findViewById<View>(R.id.birthday_edit).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so (2020, 2, 5) is 5 March. The field shows only
        // month and day, giving 03-05.
        picker.updateDate(2020, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.birthday_edit).text.toString() == "03-05" })

        val owner = { CaldadorCarRepository.queryUserDetailInfo("v3").blockingFirst() }
        // The write finishes asynchronously, so the stored birthday is polled, not read once.
        assertTrue(idleUntil { owner().birthday == "03-05" })
        assertEquals("王先生", owner().name)

        // Replacing apiKey makes the next save fail, and the failure surfaces as the
        // not-activated-or-invalid-key toast.
        AlbetecActivateManager.apiKey = "revoked"
        name.setText("李女士")
        name.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "设备未激活或密钥无效" })
    }

    @Test
    fun aToggledTagIsSavedAndReturnedToTheMainList() {
        val main = launchMain()
        // This is a lambda so each call fetches the holder anew, because the row may be rebound
        // after the tag result comes back.
        val row = { main.findViewById<RecyclerView>(R.id.main_recycler).findViewHolderForAdapterPosition(1)!!.itemView }
        row().findViewById<View>(R.id.html_text).performClick()
        val request = shadowOf(main).nextStartedActivity
        val tags = Robolectric.buildActivity(CaldadorTagsActivity::class.java, request).setup().get()
        assertEquals("示例汽车服务中心", tags.title)
        val list = tags.findViewById<RecyclerView>(R.id.tag_recy)
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(1) != null })
        val adapter = list.adapter as com.albetec.test.biz.tags.CaldadorTagsAdapter
        // The expected state is the opposite of tag 1's current state, so the test holds whichever
        // way the data starts.
        val selected = !adapter.data[1].isSelected
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        tags.findViewById<View>(R.id.close_ll).performClick()
        shadowOf(main).receiveResult(request, shadowOf(tags).resultCode, shadowOf(tags).resultIntent)
        idleUntil(300) { false }

        // The row shows the tag's label exactly when the tag ends up selected.
        assertEquals(selected, visibleTexts(row()).any { it.contains("洗车会员") })
        // This queries with an empty argument and picks visitor v2, the vehicle at row 1. It then
        // checks that tag id 2 was stored with the same selection as the screen.
        val saved = { CaldadorCarRepository.queryMainCarData("").blockingFirst().first { it.visitor_id == "v2" }.tags }
        assertTrue(idleUntil { saved().any { it.id == "2" } == selected })
        assertTrue((main.caldadorMainAdapter as CaldadorMainAdapter).data[1].tags.any { it.id == "2" } == selected)
    }
}
