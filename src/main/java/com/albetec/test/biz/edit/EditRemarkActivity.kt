/*
 * Adds, edits or deletes the remark on one visitor record. newIntent packs the record and the
 * visitor id, and onCreate reads them back and fills the text field with any existing note. On
 * confirm, the typed text and the record's note_id pick one request. Each request shows a loading
 * dialog, and a success or a SuccessButBodyNullException ends in setSuccessResult, which returns
 * RESULT_OK with an empty Intent and closes the screen. Other errors only show their message.
 * Cancel closes the screen without a result.
 */
package com.albetec.test.biz.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.albetec.test.biz.R
import com.albetec.test.biz.base.BaseUIActivity
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.detail.CaldadorVisitorEditRemarkRequestData
import com.albetec.test.biz.detail.CaldadorVisitorRemarkRequestData
import com.albetec.test.biz.detail.CaldadorVisitorResponseData
import com.albetec.test.biz.main.GlobalInfoManager
import com.albetec.test.biz.network.CaldadorCarRepository
import com.albetec.test.biz.network.SuccessButBodyNullException

import io.reactivex.rxkotlin.plusAssign

/**
 * 添加/编辑/删除记录备注
 *
 */
class EditRemarkActivity : BaseUIActivity() {

    companion object {
        private const val KEY_REMARK = "remark"
        private const val KEY_VISITOR_ID = "visitor_id"

        /**
         * These extra keys must match the reads in onCreate. The record travels as a Parcelable
         * extra and is read back with getParcelableExtra.
         */
        fun newIntent(context: Context, data: CaldadorVisitorResponseData, visitorId: String): Intent {
            val intent = Intent(context, EditRemarkActivity::class.java)
            intent.putExtra(KEY_REMARK, data)
            intent.putExtra(KEY_VISITOR_ID, visitorId)
            return intent
        }
    }

    private var mMarkData: CaldadorVisitorResponseData? = null
    private var mVisitorId: String? = null

    override fun generalLayoutId() = R.layout.activity_edit_remark

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = GlobalInfoManager.editRemarkTitle

        // The activity must be started through newIntent, because the !! accesses here and in the
        // confirm handler expect the record extra to be present.
        mMarkData = intent.getParcelableExtra(KEY_REMARK)
        mVisitorId = intent.getStringExtra(KEY_VISITOR_ID)

        if (false == mMarkData!!.note.isNullOrEmpty()) {
            findViewById<EditText>(R.id.remark_edit).setText(mMarkData!!.note)
            // Puts the cursor after the last character; for example, a note "abc" gives selection
            // 3.
            findViewById<EditText>(R.id.remark_edit).setSelection(findViewById<EditText>(R.id.remark_edit).text.toString().length)

        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard opens both on first show and on each return to the
        // screen.
        showSoftKeyboard(findViewById(R.id.remark_edit))
    }

    override fun initListener() {
        findViewById<TextView>(R.id.cancel_txt).setOnClickListener {
            finish()
        }
        // The text check counts whitespace, so a single space counts as content and takes the
        // add/edit branch.
        findViewById<TextView>(R.id.confirm_txt).setOnClickListener {
            //有备注，内容不为空 -》编辑备注；没有备注 -》添加备注
            //有备注，内容为空 -》删除备注；没有备注且内容为空 -》提示输入
            if (findViewById<EditText>(R.id.remark_edit).text.length > 0) {
                // note_id is tested with length here but with isNotBlank below. With note_id "  ",
                // typed text goes to editRemark, while empty text ends in the toast.
                if (mMarkData!!.note_id != null && mMarkData!!.note_id!!.length > 0) {
                    editRemark()
                } else {
                    addRemark()
                }
            } else {
                if (mMarkData!!.note_id != null && mMarkData!!.note_id!!.isNotBlank()) {
                    deleteRemark()
                } else {
                    showToast("请输入备注信息")
                }

            }

        }
    }

    private fun addRemark() {
        showLoadingDialog(false)
        // The new remark is sent with the record's visited_time and the typed text.
        compositeDisposable += CaldadorCarRepository.addRemark(
            mVisitorId!!, CaldadorVisitorRemarkRequestData(
                mMarkData!!.visited_time,
                findViewById<EditText>(R.id.remark_edit).text.toString()
            )
        )
            .toMain()
            .subscribe({
                hideLoadingDialog()
                setSuccessResult()
            }, {
                hideLoadingDialog()
                // An error of type SuccessButBodyNullException is handled the same as success. Any
                // other error shows its message, which reads "null" when the throwable has none.
                if (it is SuccessButBodyNullException) {
                    setSuccessResult()
                } else {
                    showToast(it.message.toString())
                }
            })
    }

    private fun deleteRemark() {
        showLoadingDialog(false)
        // The confirm handler calls this only when note_id is non-blank, so the empty-string
        // fallback is not reached on that path.
        compositeDisposable += CaldadorCarRepository.deleteRemark(mVisitorId!!,mMarkData!!.note_id?:"")
            .toMain()
            .subscribe({
                hideLoadingDialog()
                setSuccessResult()
            }, {
                hideLoadingDialog()
                if (it is SuccessButBodyNullException) {
                    setSuccessResult()
                } else {
                    showToast(it.message.toString())
                }
            })
    }

    private fun editRemark() {
        showLoadingDialog(false)
        // Sends only the new text; the remark to change is identified by the visitor id and by
        // note_id, which the confirm handler has checked is non-empty.
        compositeDisposable += CaldadorCarRepository.editRemark(
            mVisitorId!!, mMarkData!!.note_id ?: "", CaldadorVisitorEditRemarkRequestData(
                findViewById<EditText>(R.id.remark_edit).text.toString()
            )
        )
            .toMain()
            .subscribe({
                hideLoadingDialog()
                setSuccessResult()
            }, {
                hideLoadingDialog()
                if (it is SuccessButBodyNullException) {
                    setSuccessResult()
                } else {
                    showToast(it.message.toString())
                }
            })

    }

    private fun setSuccessResult() {
        // The Intent must be non-null, because VisitorDetailFragment reloads only when data is
        // non-null and the request code matches.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }



    override fun initData() {

    }


}
