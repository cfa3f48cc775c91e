/*
 * Base activity that its screens extend for a shared toolbar, shared loading and error views, a
 * loading dialog and Rx subscription cleanup. Overriding setContentView looks up the toolbar and
 * the shared views by id right after the layout is inflated. Any id the layout lacks leaves its
 * field null, and the show and hide helpers then do nothing through safe calls. Only one loading
 * dialog is referenced at a time: showLoadingDialog goes through showIndeterminateProgressDialog,
 * which dismisses any earlier dialog. hideLoadingDialog and onDestroy release it.
 */
package com.albetec.test.biz.base

import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.LifecycleRegistryOwner
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.albetec.test.biz.R
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity(), LifecycleRegistryOwner {

    /**
     * Created in onCreate after super.onCreate, so getLifecycle throws if it is called before that
     * assignment.
     */
    lateinit var lifeCycleRegistry: LifecycleRegistry
    var commonLoadingContainer: View? = null
    var commonLoadingView: View? = null
    var commonErrorView: View? = null
    var commonErrorText: TextView? = null
    var loadingDialog: MaterialDialog? = null
    var toolbar: Toolbar? = null
    var toolbarTitle: TextView? = null
    /**
     * Subclasses add their subscriptions here; clear in onDestroy disposes all of them but keeps
     * the container usable.
     */
    val compositeDisposable = CompositeDisposable()

    override fun getLifecycle(): LifecycleRegistry {
        return lifeCycleRegistry
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifeCycleRegistry = LifecycleRegistry(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
        // A loading dialog that hideLoadingDialog skipped while finishing goes with the window.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initToolbar()
        initLoadingView()
    }

    /**
     * Shows the loading state inside the shared container and hides the error view at the same
     * time.
     */
    open fun showCommonLoadingView() {
        commonLoadingView?.visibility = View.VISIBLE
        commonErrorView?.visibility = View.GONE
        commonLoadingContainer?.visibility = View.VISIBLE
    }

    open fun hideCommonLoadingView() {
        commonLoadingContainer?.visibility = View.GONE
        commonLoadingView?.visibility = View.GONE
    }

    /**
     * The default text is read from resources on each call; passing null explicitly blanks the
     * error text.
     */
    open fun showCommonErrorView(message: String? = getString(R.string.loading_error_hint)) {
        commonErrorView?.visibility = View.VISIBLE
        commonLoadingView?.visibility = View.GONE
        commonLoadingContainer?.visibility = View.GONE
        commonErrorText?.text = message
    }

    fun setCustomTitle() {

    }

    fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let {
            // Only searched inside the toolbar, so toolbarTitle stays null for layouts without a
            // toolbar.
            toolbarTitle = it.findViewById(com.albetec.biz.R.id.toolbar_title_text)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // The action bar's own title is hidden, and onTitleChanged shows the title in
            // toolbarTitle instead.
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    fun initLoadingView() {
        commonLoadingView = findViewById(R.id.common_loading_view)
        commonErrorView = findViewById(R.id.common_error_view)
        commonLoadingContainer = findViewById(R.id.common_loading_container)
        commonErrorText = findViewById(R.id.common_error_text)
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Called when setTitle runs, so the custom toolbar text follows the activity title.
        toolbarTitle?.text = title
        setCustomTitle()
    }

    fun showToast(message: String?, longToast: Boolean = false) {
        // Posted to the UI thread, so it can be called from background threads.
        runOnUiThread { Toast.makeText(this, message, if (longToast) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow enabled in initToolbar simply finishes this activity, with no
            // parent-activity navigation.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun showLoadingDialog(cancelable: Boolean = false, title: String = getString(R.string.common_loading_title),
                          content: String = getString(R.string.common_loading_content)) {
        // A finishing or destroyed activity shows no dialog, because its window may no longer
        // accept one.
        if (!isFinished()) {
            // Always passes true for horizontal, so the default loading dialog uses the horizontal
            // indeterminate style.
            showIndeterminateProgressDialog(true, title, content, cancelable)
        }
    }

    fun hideLoadingDialog() {
        if (!isFinished()) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    fun showIndeterminateProgressDialog(horizontal: Boolean, title: String, content: String, cancelable: Boolean = true) {
        // Dismisses an earlier dialog first so it is not left on screen without a reference.
        if (loadingDialog != null) {
            hideLoadingDialog()
        }
        loadingDialog = MaterialDialog.Builder(this)
                .title(title)
                .content(content)
                .progress(true, 0)
                .progressIndeterminateStyle(horizontal)
                .cancelable(cancelable)
                .show()
    }

    fun keepScreenLongLight() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun isFinished(): Boolean {
        if (isFinishing) {
            return true
        }

        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed) {
            return true
        }

        return false
    }

    fun hideSoftKeyboard() {
        try {
            // Does nothing when no view has focus; any exception from the input method service is
            // swallowed.
            val v = currentFocus
            if (v != null) {
                val windowToken = v.windowToken
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (ignore: Exception) {
        }
    }

    fun showSoftKeyboard(editText: EditText?) {
        // Posted 100 ms later on the decor view, so focus and the keyboard request run on the UI
        // thread after already queued work; a null editText only calls showSoftInput with null.
        window.decorView.postDelayed({
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager != null) {
                editText?.requestFocus()
                inputMethodManager.showSoftInput(editText, 0)
            }
        }, 100)
    }

    fun getEmptyView(message: String?): View? {
        // Inflated without a parent, so the caller attaches it; a null message keeps the layout's
        // default tip text.
        val v = layoutInflater.inflate(R.layout.layout_empty_base, null, false)
        if (v != null && message != null) {
            val tvTips = v.findViewById<TextView>(R.id.tv_tips)
            tvTips?.text = message
        }
        return v
    }
}
