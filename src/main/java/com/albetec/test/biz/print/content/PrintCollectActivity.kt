/*
 * Lists the user's policies, newest sign time first, and prints a chosen one on a Sunmi printer.
 * initData builds the adapter and then calls loadData, which fetches, sorts and tags the policies
 * and adds title and divider decorations. Tapping a row's print button fetches that policy's print
 * content and hands it to print. print checks printer support and state, then queues the job
 * through PrintMessageHandler. The status callbacks switch to the UI thread to show a printing
 * dialog, an error dialog with a retry, or a success toast.
 */
package com.albetec.test.biz.print.content

import android.app.Dialog
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.albetec.test.biz.R
import com.albetec.test.biz.base.BaseUIActivity
import com.albetec.test.biz.common.DividerDecoration
import com.albetec.test.biz.common.dp2px
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.detail.PoliciesDetail
import com.albetec.test.biz.detail.PoliciesPrintDetail
import com.albetec.test.biz.network.ExceptionHandle
import com.albetec.test.biz.network.CaldadorCarRepository
import com.albetec.test.biz.print.IPrintContent
import com.albetec.test.biz.print.message.PrintMessageHandler
import com.albetec.test.biz.print.sunmi.ui.PrintDialog
import com.albetec.test.biz.print.sunmi.utils.PrintStatusBean
import com.albetec.test.biz.print.sunmi.utils.SunmiPrintHelper

import io.reactivex.rxkotlin.plusAssign
import kotlinx.android.synthetic.main.activity_print_collect.*

class PrintCollectActivity: BaseUIActivity() {
    // This is assigned in initAdapter. The click listener and loadData's subscriber both read it.
    private lateinit var printAdapter: PrintAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("出单打印")
    }
    // Order matters: loadData's callback writes to printAdapter, so initAdapter must run first.
    override fun initData() {
        initAdapter()
        loadData()
    }

    private fun initAdapter() {
        printAdapter = PrintAdapter(this, null, R.layout.adapter_print)
        print_recycler.setHasFixedSize(true)
        print_recycler.layoutManager=LinearLayoutManager(this)
        print_recycler.adapter = printAdapter
        printAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.emptey_print, null))
        // position indexes the adapter's current data, which is the sorted list that loadData set.
        printAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_print -> {
                    queryPrintData(printAdapter.data[position])
                }
            }
        }
    }

    private fun queryPrintData(data: PoliciesDetail) {
        // The subscription is held in compositeDisposable. On failure, ExceptionHandle's message
        // is shown as a toast and nothing is printed.
        compositeDisposable += CaldadorCarRepository.queryPolicyPrintContent("",data.id).toMain()
                .subscribe(
                       {
                    print(it)
                },
                       { e -> 
                    showToast(ExceptionHandle.handleException(e).message)
                })
    }
    
    fun print(data: PoliciesPrintDetail){
        // When the Sunmi printer is not enabled, only the unsupported dialog is shown.
        if (!SunmiPrintHelper.getInstance().enableSunmiPrinter()){
            PrintDialog().showUnsupportPrint(this)
            return
        }
        
        // Only state 1 goes on to print. Any other status opens the error dialog, whose retry
        // calls print again with the same data.
        if (SunmiPrintHelper.getInstance().showPrinterStatus(this).state == 1){
            // The callbacks capture this, so success or error can dismiss the dialog that start
            // opened. It stays null if start never ran.
            var printDialog: Dialog? = null
            // Each callback does its UI work inside runOnUiThread. The job is queued at
            // PRIORITY_5.
            PrintMessageHandler.printImmediate(data,PrintMessageHandler.PRIORITY_5,object :IPrintContent.IPrintStatus{
                override fun start() {
                    runOnUiThread { 
                        printDialog = PrintDialog().showPrinting(this@PrintCollectActivity)
                    }
                }

                override fun commonError(bean: PrintStatusBean) {
                    runOnUiThread {
                        printDialog?.dismiss()
                        PrintDialog().showPrintCommonError(this@PrintCollectActivity,bean) {
                            // The retry re-runs every check, so a printer that still fails shows
                            // the error dialog again.
                            print(data)
                        }
                    }
                }

                override fun success() {
                    runOnUiThread { 
                        printDialog?.dismiss()
                        showToast("打印成功")
                    }
                }

            })
        }else{
            // The status is queried again here instead of reusing the value checked above.
            PrintDialog().showPrintCommonError(this, SunmiPrintHelper.getInstance().showPrinterStatus(this)) {
               print(data)
            }
        }
    }

    private fun loadData() {
        compositeDisposable+= CaldadorCarRepository.queryPolicies()
                .toMain()
                .subscribe(
                {
            // The cast requires queryPolicies to emit a MutableList of PoliciesDetail.
            // filterPolicies sorts that list in place before it returns a reversed copy.
            val list = filterPolicies(it as MutableList<PoliciesDetail>)
            if (list.isNotEmpty()){
                // Decorations are added only for a non-empty list. Both decorations get the same
                // list that is handed to the adapter.
                print_recycler.addItemDecoration(TitleItemDecoration(this, list))
                print_recycler.addItemDecoration(DividerDecoration(this, RecyclerView.VERTICAL, dp2px(this,7),
                        ContextCompat.getColor(this@PrintCollectActivity, R.color.divider),
                        list))
            }
            // When the list is empty, the empty view set in initAdapter is shown.
            printAdapter.setNewData(list)

        },
                { e -> 
            showToast(ExceptionHandle.handleException(e).message)
        })

    }

    // Sorts by sign time, tags each item with its date part and returns the list newest first
    private fun filterPolicies(datas: MutableList<PoliciesDetail>): MutableList<PoliciesDetail> {
        // Lists of size zero or one are already in order, so they skip the sort.
        if (datas.size>1) {
            // sign_at is compared as a string. The order is chronological only when its text form
            // sorts the same way as the times it represents.
            datas.sortBy { 
                it.sign_at
            }
        }
        datas.forEach {
            // The tag is the first ten characters of sign_at. A sign_at shorter than ten
            // characters throws StringIndexOutOfBoundsException.
            it.tag = it.sign_at.substring(0,10)
        }
        // Returns a new list with the latest sign time first. The list that was passed in is left
        // in ascending order.
        return datas.reversed().toMutableList()
    }

    override fun generalLayoutId(): Int {
        return R.layout.activity_print_collect
    }

    override fun initListener() {
    }
}
