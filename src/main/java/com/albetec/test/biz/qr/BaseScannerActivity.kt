/*
 * Provides a base for QR scanner screens built on CaptureActivity. onCreate creates the lifecycle
 * registry, then inflates the layout from customLayout through the overridden setContentView,
 * which binds the optional toolbar and the common loading and error views. The options menu adds a
 * done item whose visibility and title subclasses control. Selecting it or the home button is
 * routed to onCompleted or onNavigationClose. Decoded text arriving in handleDecode goes straight
 * to onScanResult, and requestScan restarts the preview for the next scan.
 */
package com.albetec.test.biz.qr

import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.LifecycleRegistryOwner
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.caldador.qrcode.CaptureActivity
import com.albetec.test.biz.R

import io.reactivex.disposables.CompositeDisposable

abstract class BaseScannerActivity : CaptureActivity(), LifecycleRegistryOwner {
    /**
     * Set only in onCreateOptionsMenu, so reading it before the menu is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var doneItem: MenuItem
    private var loadingDialog: MaterialDialog? = null
    protected var toolbar: Toolbar? = null
    /**
     * Holds the title view inside the toolbar, because initToolbar turns off the action bar's own
     * title.
     */
    private var toolbarTitle: TextView? = null

    private var commonLoadingView: View? = null
    protected var commonErrorView: View? = null
    private var commonLoadingContainer: View? = null
    private var commonErrorText: TextView? = null
    private lateinit var lifeCycleRegistry: LifecycleRegistry


    /**
     * Subclasses add their subscriptions here; clear in onDestroy disposes them all and leaves the
     * container usable.
     */
    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Returns the registry created in onCreate, so a call before onCreate throws because the
     * lateinit field is still unset.
     */
    override fun getLifecycle(): LifecycleRegistry {
        return lifeCycleRegistry
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    /**
     * Every inflation by layout id rebinds the toolbar and the common views. Views missing from
     * the layout leave their fields null.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initToolbar()
        initLoadingView()
    }

    open fun customLayout(): Int = R.layout.activity_base_capture

    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        // Nothing below runs when the layout has no toolbar, so no custom title is shown.
        toolbar?.let {
            toolbarTitle = it.findViewById(com.albetec.biz.R.id.toolbar_title_text)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
    }

    private fun initLoadingView() {
        commonLoadingView = findViewById(R.id.common_loading_view)
        commonErrorView = findViewById(R.id.common_error_view)
        commonLoadingContainer = findViewById(R.id.common_loading_container)
        commonErrorText = findViewById<TextView>(R.id.common_error_text)
    }

    /**
     * Copies each title change, such as a subclass assigning title, into the toolbar's text view.
     */
    override fun onTitleChanged(title: CharSequence, color: Int) {
        super.onTitleChanged(title, color)
        toolbarTitle?.text = title
    }

    /**
     * Dismisses only while the activity is neither finishing nor destroyed, and nulls the field so
     * a repeated call does nothing.
     */
    fun hideLoadingDialog() {
        if (!isFinished()) {
            loadingDialog?.let {
                it.dismiss()
                loadingDialog = null
            }
        }
    }

    /**
     * isDestroyed exists only from API 17, so on older devices only isFinishing is checked.
     */
    fun isFinished(): Boolean {
        if (isFinishing) {
            return true
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed
        } else false

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifeCycleRegistry = LifecycleRegistry(this)
        setContentView(customLayout())
        // Runs after setContentView because it needs the toolbar found there; with no toolbar the
        // close icon is skipped.
        initView()
    }

    private fun initView() {
        toolbar?.setNavigationIcon(resources.getDrawable(R.drawable.ic_close_24px))
    }

    open fun setToolBarRightItemTitle() {
    }

    open fun enableToolBarRightItem(): Boolean = true

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scanner, menu)
        // doneItem is assigned before the hooks below so setToolBarRightItemTitle can change it.
        doneItem = menu?.findItem(R.id.action_done) as MenuItem
        // When a subclass returns false, the done item is hidden, so it cannot be selected.
        if (enableToolBarRightItem()) {
            setToolBarRightItemTitle()
        } else {
            doneItem.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The home button, showing the close icon from initView, calls onNavigationClose, which
     * finishes by default. The done item calls the subclass's onCompleted. Both consume the event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onNavigationClose()
                return true
            }
            R.id.action_done -> {
                onCompleted()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    open fun onNavigationClose() {
        finish()
    }

    abstract fun onCompleted()

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    abstract fun onScanResult(text: String)

    private fun startVibrator() {
        try {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A 250 ms one-shot at the maximum amplitude. The older pattern {0, 250}
                    // means no delay, then 250 ms on; -1 means no repeat.
                    vibrator.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.MAX_AMPLITUDE))
                } else {
                    vibrator.vibrate(longArrayOf(0, 250), -1)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Each decoded result is passed on unchanged; the subclass decides when to call requestScan
     * for the next one.
     */
    override fun handleDecode(rawResult: String) {
        onScanResult(rawResult)
    }

    /**
     * delayMillis defaults to 1000 and is passed straight to restartPreviewAfterDelay.
     */
    fun requestScan(delayMillis: Long = 1000) {
        restartPreviewAfterDelay(delayMillis)
    }
}
