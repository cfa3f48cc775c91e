/*
 * Builds a shared screen shell around each subclass's own layout. onCreate reads intent arguments,
 * sets a base layout with a toolbar, and inflates the subclass layout into the main content
 * container. It then runs view-model binding, data loading and listener setup in that order, and
 * fixes the screen orientation. Toolbar helpers make the toolbar the support action bar before
 * delegating the title and the right-side action to CustomToolbar. Loading, data and error states
 * switch between the empty holder and the main content container before calling BaseActivity.
 */
package com.albetec.test.biz.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.albetec.test.biz.R
import com.albetec.test.biz.common.dp2px
import com.albetec.test.biz.main.GlobalInfoManager

abstract class BaseUIActivity : BaseActivity() {
    abstract fun generalLayoutId(): Int
    abstract fun initData()
    abstract fun initListener()
    open fun initArguments(intent: Intent) {}
    open fun initAndBindViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before any view exists, so every later hook, including
        // generalLayoutId, can use intent values.
        initArguments(intent)

        setContentView(R.layout.activity_base_ui)
        setToolbarVisibility()
        // The subclass layout is inflated against the content container only to resolve its layout
        // params, since attachToRoot is false. It is then added explicitly with MATCH_PARENT
        // params.
        addContentViews(
            LayoutInflater.from(this).inflate(
                generalLayoutId(), findViewById<RelativeLayout>(R.id.layout_main_content), false),
            initDefaultLayoutParams()
        )

        // This hook runs before initData and initListener, so those hooks can rely on anything it
        // sets up.
        initAndBindViewModel()

        initData()
        initListener()
        screenOrientation()

        // Tapping the close area always finishes the activity, whatever visibility
        // setBackViewVisibility later gives it.
        findViewById<LinearLayout>(R.id.close_tb_ll).setOnClickListener {
            finish()
        }
    }

    /**
     * Uses landscape when GlobalInfoManager reports a watch device and portrait otherwise.
     */
    private fun screenOrientation() {
        if (GlobalInfoManager.isWatchDevice()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun removeContentAllViews() {
        findViewById<RelativeLayout>(R.id.layout_main_content).removeAllViews()
    }

    /**
     * Does nothing if either the view or the params is null. Otherwise it clears the container
     * first, so the container holds only the new view.
     */
    private fun addContentViews(
        view: View?,
        params: ViewGroup.LayoutParams?
    ) = isLegalParams(view, params) { v, p ->
        removeContentAllViews()
        findViewById<RelativeLayout>(R.id.layout_main_content).addView(v, p)
    }

    private fun initDefaultLayoutParams(): ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

    private fun isLegalParams(
        view: View?,
        params: ViewGroup.LayoutParams?,
        legalViewAndParams: (view: View, params: ViewGroup.LayoutParams) -> Unit
    ) {
        if (view != null && params != null) {
            legalViewAndParams(view, params)
        }
    }

    /**
     * With the default VISIBLE, this also registers the toolbar as the support action bar. The
     * navigation click finishes the activity whenever toolbar is non-null, whatever visibility was
     * passed.
     */
    fun setToolbarVisibility(visibility: Int = View.VISIBLE) {
        findViewById<CustomToolbar>(R.id.toolbar_custom).visibility = visibility
        if (visibility == View.VISIBLE) setSupportActionBarEnabled()
        toolbar?.setNavigationOnClickListener { finish() }
    }

    /**
     * Returns early when toolbar is null. Otherwise the action bar shows neither the up arrow nor
     * its own title.
     */
    private fun setSupportActionBarEnabled() {
        toolbar ?: return
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun setTitle(titleId: Int = -1, titleStr: String? = null) {
        setSupportActionBarEnabled()
        findViewById<CustomToolbar>(R.id.toolbar_custom)?.setTitle(titleId, titleStr)
    }

    /**
     * Any value other than VISIBLE hides the close area with GONE. Only View.GONE also sets the
     * title's start margin to dp2px(this, 15). For example, INVISIBLE hides the close area but
     * leaves the margin unchanged.
     */
    fun setBackViewVisibility(visibility: Int = View.VISIBLE) {
        setSupportActionBarEnabled()
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        if (visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.close_tb_ll)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.close_tb_ll)?.visibility = View.GONE
            if (visibility == View.GONE) {
                val titleParams = findViewById<TextView>(R.id.toolbar_title_text).layoutParams as LinearLayout.LayoutParams
                titleParams.marginStart = dp2px(this@BaseUIActivity, 15)
                findViewById<TextView>(R.id.toolbar_title_text).layoutParams = titleParams
            }
        }
    }

    fun setRightOperationView(rightView: View, rightOperation: (View) -> Unit) {
        setSupportActionBarEnabled()
        findViewById<CustomToolbar>(R.id.toolbar_custom).setRightOperationView(rightView, rightOperation)
    }

    /**
     * Loading and error states show the empty holder and hide the content; hiding the loading
     * state reverses both.
     */
    override fun showCommonLoadingView() {
        findViewById<RelativeLayout>(R.id.layout_page_empty_holder).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_main_content).visibility = View.GONE
        super.showCommonLoadingView()
    }

    override fun hideCommonLoadingView() {
        findViewById<RelativeLayout>(R.id.layout_page_empty_holder).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_main_content).visibility = View.VISIBLE
        super.hideCommonLoadingView()
    }

    /**
     * Sets the same visibility as hideCommonLoadingView, but calls BaseActivity's version
     * directly, so any subclass override of hideCommonLoadingView is skipped.
     */
    open fun showCommonDataView() {
        findViewById<RelativeLayout>(R.id.layout_page_empty_holder).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layout_main_content).visibility = View.VISIBLE
        super.hideCommonLoadingView()
    }

    override fun showCommonErrorView(message: String?) {
         findViewById<RelativeLayout>(R.id.layout_page_empty_holder).visibility = View.VISIBLE
         findViewById<RelativeLayout>(R.id.layout_main_content).visibility = View.GONE
         super.showCommonErrorView(message)
    }
}
