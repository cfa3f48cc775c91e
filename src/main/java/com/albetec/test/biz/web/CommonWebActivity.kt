/*
 * Shows a URL passed in the launching intent in a Tencent X5 WebView. A loading view covers the
 * page until the page finishes loading, and then the page's own title becomes the screen title.
 * The back key first steps back through the page history and leaves the screen only when there is
 * none.
 */
package com.albetec.test.biz.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.albetec.test.biz.R
import com.albetec.test.biz.base.BaseUIActivity
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_web_view_main.*

class CommonWebActivity : BaseUIActivity() {

    companion object {
        const val KEY_URL = "url"
        /**
         * Callers should build the launch intent here so the url extra is stored under KEY_URL,
         * which initData reads back.
         */
        fun newIntent(context: Context, url: String): Intent {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            return intent
        }
    }

    override fun generalLayoutId(): Int {
        return R.layout.activity_web_view_main
    }

    override fun initListener() {

    }

    override fun initData() {
        // getStringExtra returns null if the activity was started without the url extra.
        val url = intent.getStringExtra(KEY_URL)
        forum_context.loadUrl(url)
        forum_context.isScrollbarFadingEnabled = false

        val webSettings = forum_context.settings
        webSettings.javaScriptEnabled = true

        // The page-finished callback is what swaps the loading view for the page; without this
        // client the loading state set in onCreate stays on screen.
        forum_context.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                this@CommonWebActivity.loading.visibility = View.GONE
                forum_context.visibility = View.VISIBLE
                title = webView?.title
            }
        }
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
        forum_context.visibility = View.GONE
        title = "加载中..."
    }


    // forum_context is read right after super.onCreate, so it relies on the base class having set
    // the content view by then.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webSettings = forum_context.getSettings()
        webSettings.javaScriptEnabled = true
        showLoading()
    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // Returning true consumes the back press while history remains; otherwise the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && forum_context.canGoBack()) {  //表示按返回键时的操作
            forum_context.goBack()   //后退
            return true    //已处理
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
