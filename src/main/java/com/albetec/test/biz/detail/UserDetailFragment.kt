/*
 * Shows and edits one visitor's name, phone and birthday, chosen by the visitor_id argument.
 * onCreateView starts the load, then inflates and binds the views that the load result fills.
 * editDetail sends all three fields as one request whenever a field is tapped, the send action
 * fires, a date is picked or the fragment is destroyed. Every request is added to
 * compositeDisposable.
 */
package com.albetec.test.biz.detail

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.albetec.test.biz.R
import com.albetec.test.biz.base.BaseFragment
import com.albetec.test.biz.common.DatePickerDialogNoYear
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.network.CaldadorCarRepository
import com.albetec.test.biz.network.ExceptionHandle
import io.reactivex.rxkotlin.plusAssign

class UserDetailFragment : BaseFragment() {
    companion object {
        private val TAG = UserDetailFragment::class.java.simpleName

    }
    private lateinit var mRootView: View
    private lateinit var mNameTxt: EditText
    private lateinit var mPhoneTxt: EditText
    private lateinit var mBirthdayTxt: TextView
    /**
     * Falls back to an empty string when the argument is absent; load and save still run with it.
     */
    private lateinit var mVisitorId: String

    /**
     * Last date picked, reused as the picker's starting date; mMonth keeps the listener's
     * zero-based month.
     */
    var mYear = 2020
    var mMonth = 1
    var mDay = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        mVisitorId = arguments?.getString("visitor_id", "") ?: ""
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The load's success handler writes to views that initView assigns, so its result must
        // arrive after this method returns.
        loadDetail()
        mRootView = inflater.inflate(R.layout.fragment_user_detail, container, false)
        initView()
        return mRootView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends the current field values once more on teardown, even when nothing changed.
        editDetail()
    }

    fun hideSoftKeyboard() {
        // A failed cast to Activity or any other exception is ignored, leaving the keyboard as it
        // was.
        try {
            (context as Activity).window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } catch (ex: Exception) {

        }
    }

    private fun initView() {
        mNameTxt = mRootView.findViewById(R.id.name_edit)
        mPhoneTxt = mRootView.findViewById(R.id.phone_edit)
        mBirthdayTxt = mRootView.findViewById(R.id.birthday_edit)
        mBirthdayTxt.setOnClickListener {
            hideSoftKeyboard()
            DatePickerDialogNoYear(context!!,DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                mYear = year
                mMonth = monthOfYear
                mDay = dayOfMonth
                // Shown as MM-dd, month is zero-based in the picker
                val mm =(monthOfYear + 1).toString()
                // Example: monthOfYear 2 gives "3", padded to "03"; dayOfMonth 15 stays "15", so
                // the text reads "03-15". The year is stored but not shown.
                val month: String = if (mm.length == 1)
                    "0$mm"
                else
                    mm

                val day = dayOfMonth.toString()
                val d: String = if (day.length == 1)
                    "0$day"
                else
                    day
                mBirthdayTxt.text="${month}-${d}"
                editDetail()
            },mYear, mMonth, mDay).show()

        }
        // Each tap on these fields sends a save; typing alone does not.
        mNameTxt.setOnClickListener{editDetail()}
        mPhoneTxt.setOnClickListener{editDetail()}
        // Only the send action saves, but returning true consumes every editor action, so default
        // handling such as moving focus is skipped.
        mNameTxt.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEND)
                editDetail()
            return@setOnEditorActionListener true
        }
        mPhoneTxt.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEND)
                editDetail()
            return@setOnEditorActionListener true
        }
        mBirthdayTxt.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEND)
                editDetail()
            return@setOnEditorActionListener true
        }

    }

    private fun loadDetail(){
        // On failure the ExceptionHandle message is shown as a toast and the fields keep their
        // contents.
        compositeDisposable += CaldadorCarRepository.queryUserDetailInfo(mVisitorId).toMain().subscribe(
                {
                    mNameTxt.setText(it.name)
                    mNameTxt.setSelection(mNameTxt.text.length)
                    mPhoneTxt.setText(it.phone)
                    mBirthdayTxt.text = it.birthday
                },
                {
                    Toast.makeText(context, ExceptionHandle.handleException(it).message, Toast.LENGTH_SHORT).show()
                }
        )
    }

    /**
     * Sends all three fields together, empty ones included. Every call is a separate request and
     * shows its own toast on success or failure.
     */
    fun editDetail(){
        // Catches synchronous failures such as reading lateinit views before initView has run;
        // request failures reach the error handler below.
        try {
            val name = mNameTxt.text.toString()
            val phone = mPhoneTxt.text.toString()
            val birthday = mBirthdayTxt.text.toString()
            val data = CaldadorUserDetailResponseData(name,phone,birthday)
            compositeDisposable += CaldadorCarRepository.editUserDetailInfo(mVisitorId,data).toMain().subscribe(
                    {
                        Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show()
                    },
                    {
                        Toast.makeText(context, ExceptionHandle.handleException(it).message, Toast.LENGTH_SHORT).show()
                    }
            )
        }catch (ex:Exception){

        }

    }

}
