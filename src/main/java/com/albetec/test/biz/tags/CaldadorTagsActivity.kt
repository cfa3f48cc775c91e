/*
 * Lets the user pick tags for one visitor. It loads every tag from CaldadorCarRepository,
 * preselects those passed in the starting intent, and lists them in a RecyclerView. Tapping a tag
 * flips its isSelected flag at once and sends an add or delete request, undoing the flip if the
 * request fails. The adapter's list is the only record of what is selected. Leaving through back
 * or the close row returns the selected tags and the visitor id.
 */
package com.albetec.test.biz.tags

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.albetec.test.biz.R
import com.albetec.test.biz.base.BaseUIActivity
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.main.GlobalInfoManager
import com.albetec.test.biz.main.CaldadorEditTags
import com.albetec.test.biz.main.CaldadorMainTagsData
import com.albetec.test.biz.network.ExceptionHandle
import com.albetec.test.biz.network.CaldadorCarRepository
import com.albetec.test.biz.network.SuccessButBodyNullException

import io.reactivex.rxkotlin.plusAssign

import java.util.ArrayList

class CaldadorTagsActivity : BaseUIActivity() {
    private lateinit var caldadorTagsAdapter: CaldadorTagsAdapter
    private lateinit var mVisitorId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing visitor extra becomes an empty string, which is then sent in every edit and
        // delete request and returned on exit.
        mVisitorId = intent.getStringExtra(KEY_VISITOR_ID) ?: ""
        setBackViewVisibility(View.GONE)
        initAdapter()
        // Falls back to the app name when no config is loaded or it has no branch name.
        val branchName = GlobalInfoManager.config?.branch_name
            ?: resources.getString(R.string.app_name)

        title = branchName
    }

    override fun generalLayoutId(): Int {
        return R.layout.activity_caldador_tags
    }

    override fun initData() {
        loadTags()
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.close_ll).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Does not call super and always finishes with RESULT_OK, whether reached by back or the close
     * row.
     */
    override fun onBackPressed() {
        val intent = Intent().apply {
            // If reading the adapter throws, for example before it is set, the exception is
            // swallowed and the result carries only the visitor id.
            try {
                putParcelableArrayListExtra(KEY_LABELS,
                    ArrayList(caldadorTagsAdapter.data.filter { it.isSelected }))
            } catch (e: Exception) {
            }
            putExtra(KEY_VISITOR_ID, mVisitorId)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun initAdapter() {
        caldadorTagsAdapter = CaldadorTagsAdapter(this, null, R.layout.adapter_caldador_tags)
        findViewById<RecyclerView>(R.id.tag_recy).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.tag_recy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.tag_recy).adapter = caldadorTagsAdapter
        // Only taps on the home_tag_ll child are handled; position indexes the adapter's current
        // list.
        caldadorTagsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.home_tag_ll -> {
                    val data = caldadorTagsAdapter.data[position]
                    editTags(data)
                }
            }
        }
    }

    private fun loadTags() {
        compositeDisposable += CaldadorCarRepository.queryTags().toMain()
            .subscribe({
                // Preselection comes from the labels passed in, matched with contains, so it
                // depends on CaldadorMainTagsData equality. Unmatched tags become unselected.
                val cacheData = intent.getParcelableArrayListExtra<CaldadorMainTagsData>(KEY_LABELS)
                cacheData?.let { cache ->
                    it.forEach {
                        it.isSelected = cache.contains(it)
                    }
                }
                caldadorTagsAdapter.setNewData(it)
            }, {
                // ExceptionHandle turns a load failure into a message for the toast, and the list
                // stays as it was.
                showToast(ExceptionHandle.handleException(it).errorMessage)
            })
    }

    private fun editTags(data: CaldadorMainTagsData) {
        // The local state flips before the request. A failed request shows a toast and flips it
        // back.
        data.isSelected = !data.isSelected
        caldadorTagsAdapter.notifyDataSetChanged()
        editCarTags(data)
    }

    /**
     * Picks the endpoint from the flag that editTags already flipped: true means add, false means
     * delete. Example: tag 7 starts unselected, a tap sets it true and sends editTags with [7],
     * and a failure shows a toast and sets it back to false.
     */
    private fun editCarTags(data: CaldadorMainTagsData) {
        // Each request carries a list holding only this tag's id.
        val tags = arrayListOf<String>()
        tags.add(data.id)
        if (data.isSelected) {
            compositeDisposable += CaldadorCarRepository.editTags(mVisitorId, CaldadorEditTags(tags)).toMain()
                .subscribe({

                }, {
                    // SuccessButBodyNullException counts as success, so no toast is shown for it and
                    // the toggle stays.
                    if (it !is SuccessButBodyNullException) {
                        showToast(it.message.toString())
                        data.isSelected = !data.isSelected
                        caldadorTagsAdapter.notifyDataSetChanged()
                    }
                })
        } else {
            compositeDisposable += CaldadorCarRepository.deleteTags(mVisitorId, CaldadorEditTags(tags))
                .toMain().subscribe({

                }, {
                    // Same rule as the add branch: a body-less success keeps the removal, and any
                    // other error restores the selection.
                    if (it !is SuccessButBodyNullException) {
                        showToast(it.message.toString())
                        data.isSelected = !data.isSelected
                        caldadorTagsAdapter.notifyDataSetChanged()
                    }
                })
        }
    }

    companion object {
        /**
         * Both keys are used for the starting intent and for the result intent.
         */
        const val KEY_VISITOR_ID = "visitor_id"
        const val KEY_LABELS = "labels"
        fun newIntent(context: Context, labels: ArrayList<CaldadorMainTagsData>, visitorID: String): Intent {
            val mIntent = Intent(context, CaldadorTagsActivity::class.java)
            mIntent.putParcelableArrayListExtra(KEY_LABELS, labels)
            mIntent.putExtra(KEY_VISITOR_ID, visitorID)
            return mIntent
        }
    }
}
