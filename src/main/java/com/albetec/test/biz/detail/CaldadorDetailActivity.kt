/*
 * Shows one visitor's detail screen. It reads the visitor id and count from the launching intent
 * (packed by newIntent) and builds a two-tab pager of fragments that receive the same id through
 * Bundles. It then loads the header's masked name and image from the repository. onCreate must set
 * the layout before initView and loadDetail touch the synthetic view references. Request
 * subscriptions are collected and cleared in onDestroy.
 */
package com.albetec.test.biz.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.Toast

import com.bumptech.glide.Glide
import com.albetec.test.biz.R
import com.albetec.test.biz.common.TipHelper
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.main.GlobalInfoManager
import com.albetec.test.biz.network.CaldadorCarRepository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

import kotlinx.android.synthetic.main.activity_caldador_detail.*

class CaldadorDetailActivity : AppCompatActivity() {

    // Holds detail-request subscriptions so that clearing them in onDestroy stops callbacks from
    // reaching a finished screen.
    private val compositeDisposable = CompositeDisposable()

    private lateinit var mVisitorId: String
    private var mVisitorCount: Int = 0
    private lateinit var fragmentList: ArrayList<Fragment>
    private lateinit var userDetailFragment: UserDetailFragment
    private lateinit var visitorFragment: VisitorDetailFragment
    private var imageUrl: String = ""
    // Counts loadDetail attempts and limits retries to three requests in total.
    private var retryCount = 0

    companion object {
        const val KEY_VISITOR_ID = "visitor_id"
        const val KEY_VISITOR_COUNT = "visitor_count"
        fun newIntent(context: Context, visitorId: String, visitorCount: Int) : Intent {
            val intent = Intent(context, CaldadorDetailActivity::class.java)
            intent.putExtra(KEY_VISITOR_ID, visitorId)
            intent.putExtra(KEY_VISITOR_COUNT, visitorCount)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retryCount = 0
        hideSoftKeyboard()
        setContentView(R.layout.activity_caldador_detail)
        // A missing id becomes an empty string and is still passed on to the fragments and the
        // request.
        mVisitorId = intent.getStringExtra(KEY_VISITOR_ID) ?: ""
        mVisitorCount = intent.getIntExtra(KEY_VISITOR_COUNT, 0)

        // initView runs first so the default head image and tabs exist before any network result
        // arrives.
        initView()
        loadDetail()
    }

    fun hideSoftKeyboard() {
        try {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } catch (e: Exception) {
        }
    }
    private fun loadDetail() {
        //加载访客信息
        retryCount ++
        compositeDisposable += CaldadorCarRepository.queryDetailInfo(mVisitorId)
            .toMain()
            .subscribe({
                imageUrl = it.image_url ?: ""
                no_txt.text = TipHelper.hideCarNum(it.name ?: "")
                // The already-masked name is stored globally, not the raw name.
                GlobalInfoManager.editRemarkTitle = no_txt.text.toString()

                if (it.image_url != null && it.image_url?.isNotEmpty()!!) {
                    // default_car serves as both placeholder and error image, so a broken URL
                    // still shows the default.
                    Glide.with(this).load(it.image_url).dontAnimate().error(R.mipmap.default_car).placeholder(R.mipmap.default_car).into(head_iv)
                } else {
                    head_iv.setImageResource(R.mipmap.default_car)
                }
            },{

                if (retryCount >= 3) {
                    Toast.makeText(this@CaldadorDetailActivity, "加载详情信息异常",Toast.LENGTH_SHORT).show()
                } else {
                    //重试
                    loadDetail()
                }
            })
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes pending requests but leaves the container reusable.
        compositeDisposable.clear()
    }

    private fun initView(){
        fragmentList = arrayListOf()
        val userDetailBundle = Bundle()
        userDetailBundle.putString(KEY_VISITOR_ID, mVisitorId)
        userDetailFragment = UserDetailFragment()
        userDetailFragment.arguments = userDetailBundle

        val visitorBundle = Bundle()
        visitorBundle.putString(KEY_VISITOR_ID, mVisitorId)
        visitorBundle.putInt(KEY_VISITOR_COUNT, mVisitorCount)
        visitorFragment = VisitorDetailFragment()
        visitorFragment.arguments = visitorBundle

        // List order fixes the tab positions: visit records sit at 0 and basic info at 1, matching
        // the titles set below.
        fragmentList.add(visitorFragment)
        fragmentList.add(userDetailFragment)

        viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return fragmentList.get(position)
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

        }
        // Tabs are generated from the adapter, which supplies no page titles, so they are set by
        // index afterwards.
        tab_l.setupWithViewPager(viewPager)

        tab_l.getTabAt(1)?.setText(resources.getString(R.string.txt_basic_message))
        tab_l.getTabAt(0)?.setText(resources.getString(R.string.txt_com_shop_record))

        // Both the back and close controls just finish the activity.
        author_back.setOnClickListener {
            finish()
        }

        close_tb_ll.setOnClickListener {
            finish()
        }

        head_iv.setImageResource(R.mipmap.default_car)
    }

}
