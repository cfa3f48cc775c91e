/*
 * Lists one visitor's history records and opens a remark editor for any of them. The visitor id
 * comes from the fragment arguments. onCreateView builds the adapter, starts the history query and
 * wires the show/hide toggle, and the query result replaces the adapter data. Row buttons start
 * EditRemarkActivity for a result, and a non-null result Intent under REQUEST_CODE triggers a
 * fresh query so edited remarks appear.
 */
package com.albetec.test.biz.detail

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.albetec.test.biz.R
import com.albetec.test.biz.base.BaseFragment
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.edit.EditRemarkActivity
import com.albetec.test.biz.network.CaldadorCarRepository

import io.reactivex.rxkotlin.plusAssign

class VisitorDetailFragment : BaseFragment() {
    companion object {
        private val TAG = VisitorDetailFragment::class.java.simpleName

        /**
         * Request code used by both startActivityForResult calls and matched in onActivityResult
         * to pick out returns from the remark editor.
         */
        private const val REQUEST_CODE = 0x201
    }

    private lateinit var mRootView: View

    private lateinit var mVisitorId: String

    private var mVisitorCount = 0

    private lateinit var recordRecyclerView: RecyclerView
    private lateinit var visitorAdapter: CaldadorVisitorRecordAdapter
    private lateinit var mOperation: TextView

    override fun onCreate(savedInstanceState: Bundle?) {

        // If the argument or the Bundle is missing, the id falls back to an empty string, which is
        // passed as is to the adapter and to the history query.
        mVisitorId = arguments?.getString("visitor_id", "") ?: ""
        mVisitorCount = arguments?.getInt("visitor_count", 0) ?: 0

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_visitor_detail, container, false)

        // The adapter must exist before loadDetail, whose subscriber calls setNewData on it, and
        // before the toggle listener reads it. Otherwise the lateinit field throws on access.
        initAdapter()

        loadDetail()

        initListener()
        return mRootView
    }

    private fun initListener() {

        mOperation = mRootView.findViewById(R.id.record_operation_txt)
        // Each tap flips the adapter's isShow flag and sets the label to the opposite action, so
        // isShow true shows the hide text. notifyDataSetChanged then rebinds every row with the
        // new flag.
        mOperation.setOnClickListener {
            if (visitorAdapter.isShow) {
                visitorAdapter.isShow = false
                mOperation.text = resources.getString(R.string.txt_show_record)
            } else {
                visitorAdapter.isShow = true
                mOperation.text = resources.getString(R.string.txt_hide_record)
            }
            visitorAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 从编辑备注页返回，刷新visitor详情
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success the editor finishes with an empty but non-null Intent, and its cancel button
        // finishes without one, so only saved changes cause a reload. resultCode itself is not
        // tested.
        if (null != data && requestCode == REQUEST_CODE) {
            loadDetail()
        }
    }

    private fun initAdapter() {
        visitorAdapter = CaldadorVisitorRecordAdapter(context!!, mVisitorId, null, R.layout.adapter_visitor_record)
        recordRecyclerView = mRootView.findViewById(R.id.record_recy)
        recordRecyclerView.setHasFixedSize(true)
        recordRecyclerView.layoutManager = LinearLayoutManager(context)
        recordRecyclerView.adapter = visitorAdapter
        // The add and edit buttons open the same editor with the row's record. The editor then
        // chooses add, edit or delete from the record's note_id and the typed text.
        visitorAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {

                R.id.add_remark -> {
                    startActivityForResult(
                        EditRemarkActivity.newIntent(
                            context!!,
                            visitorAdapter.data[position],
                            mVisitorId
                        ), REQUEST_CODE
                    )
                }

                R.id.edit_remark -> {
                    startActivityForResult(
                        EditRemarkActivity.newIntent(
                            context!!,
                            visitorAdapter.data[position],
                            mVisitorId
                        ), REQUEST_CODE
                    )
                }

            }
        }

    }

    private fun loadDetail() {

        // The returned list replaces all adapter data through setNewData, and the subscription is
        // added to the base class's compositeDisposable.
        compositeDisposable += CaldadorCarRepository.queryHistoryInfo(mVisitorId)
            .toMain()
            .subscribe({
                visitorAdapter.setNewData(it)
            }, {
            })

    }

}
