/*
 * Builds the vehicle list and keeps it current: it loads rows since the last push time, fetches
 * the config (which retitles the screen and may show a notice), and starts interval timers for
 * network state, refresh, heartbeat and the print queue. Pushes reach this screen through the
 * MainViewModel that initViewModel gives to HandlePushManager: an end-order value reloads the list
 * since that value, and a print value fetches that policy's print content. A row click opens its
 * detail page, and the quote button first asks for the plate's hidden characters.
 */
package com.albetec.test.biz.main

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.albetec.test.biz.BuildConfig
import com.albetec.test.biz.R
import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.activate.CaldadorActivateActivity
import com.albetec.test.biz.base.BaseActivity
import com.albetec.test.biz.common.AlbetecPref
import com.albetec.test.biz.common.PinEntryEditText
import com.albetec.test.biz.common.popup.PopMenuMoreAdapter
import com.albetec.test.biz.common.popup.PopMenuMoreItem
import com.albetec.test.biz.common.popup.PopMenuMoreListView
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.detail.CaldadorDetailActivity
import com.albetec.test.biz.detail.DeviceInfo
import com.albetec.test.biz.network.CaldadorCarRepository
import com.albetec.test.biz.network.ExceptionHandle
import com.albetec.test.biz.print.content.PrintCollectActivity
import com.albetec.test.biz.push.HandlePushManager
import com.albetec.test.biz.setting.SettingActivity
import com.albetec.test.biz.tags.CaldadorTagsActivity
import com.albetec.test.biz.web.CommonWebActivity
import com.tbruyelle.rxpermissions.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The list of visiting vehicles. Without an api key the device is not activated yet, and the
 * activation scanner opens instead.
 */
class MainActivity : BaseActivity() {

    var caldadorMainAdapter: CaldadorMainAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish and return stop the rest of onCreate, so no layout, timers or requests start on
        // an unactivated device.
        if (AlbetecActivateManager.apiKey.isEmpty()) {
            startActivity(Intent(this, CaldadorActivateActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        showBranchName()
        findViewById<View>(R.id.main_more).setOnClickListener { showPopMenu(it) }
        initAdapter()
        initViewModel()
        startTimers()
        // The first load uses the last push time kept in AlbetecPref as its since value.
        loadData(AlbetecPref.lastPushTime)
        config()
        // App version, serial, brand and Android release are posted once per creation, and the
        // reply is handled without switching to the main thread.
        compositeDisposable += CaldadorCarRepository.postDeviceInfo(
            DeviceInfo(BuildConfig.VERSION_NAME, Build.SERIAL, Build.BRAND, "Android " + Build.VERSION.RELEASE))
            .subscribe(DeviceInfoSuccessConsumer, DeviceInfoErrorConsumer)
        // The permission results themselves are ignored; only an error reaches
        // PermissionErrorAction.
        RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe({}, PermissionErrorAction)
    }

    private fun showBranchName() {
        // Until a config with a branch name is held the app name is shown, which is why config()
        // calls this again when its reply arrives.
        title = GlobalInfoManager.config?.branch_name ?: getString(R.string.app_name)
    }

    private fun initAdapter() {
        // The adapter starts with no data, so the empty view shows until loadData's reply arrives.
        val adapter = CaldadorMainAdapter(this, null, R.layout.adapter_caldador_main)
        val recyclerView = findViewById<RecyclerView>(R.id.main_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setEmptyView(getEmptyView(getString(R.string.empty_vehicle)))
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(CaldadorDetailActivity.newIntent(this, adapter.data[position].visitor_id, 0))
        }
        // ll_baojia is the only child view handled, and it opens the plate check rather than the
        // quote page directly.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ll_baojia) showAuthDialog(position)
        }
        caldadorMainAdapter = adapter
    }

    private fun initViewModel() {
        // The model is scoped to this activity, and HandlePushManager writes push events into its
        // live data.
        val mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        HandlePushManager.mainViewModel = mainViewModel
        // A null value becomes an empty since string.
        mainViewModel.mEndOrderLiveData.observe(this, Observer { loadData(it ?: "") })
        mainViewModel.mPrintLiveData.observe(this, Observer {
            if (it != null) {
                // Missing device or quotation ids are sent as empty strings.
                compositeDisposable += CaldadorCarRepository.queryPolicyPrintContent(it.device_id ?: "", it.quotation_id ?: "")
                    .toMain()
                    .subscribe(PolicyDetailConsumer, PolicyDetailErrorConsumer)
            }
        })
    }

    private fun startTimers() {
        // Intervals tick on Rx's computation scheduler: the network check runs at once and then
        // every 5 s, and the refresh consumer first runs after one minute.
        compositeDisposable += Observable.interval(0, 5, TimeUnit.SECONDS).subscribe(NetworkStateConsumer(this))
        compositeDisposable += Observable.interval(1, 1, TimeUnit.MINUTES).subscribe(ResumeRefreshConsumer(this))
        // The heartbeat runs at once and then each minute; each tick's request is subscribed on
        // its own, outside compositeDisposable, and only the timer is in it.
        compositeDisposable += Observable.interval(0, 1, TimeUnit.MINUTES).subscribe {
            CaldadorCarRepository.heartbeat().subscribe(HeartbeatSuccessConsumer, HeartbeatErrorConsumer)
        }
        // The print queue is filled on the main thread, so it is also consumed there.
        compositeDisposable += Observable.interval(3, 3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { PrintTaskRunnable.run() }
    }

    /**
     * The reply replaces the adapter's whole list rather than appending to it.
     */
    private fun loadData(since: String) {
        compositeDisposable += CaldadorCarRepository.queryMainCarData(since)
            .toMain()
            .subscribe({ caldadorMainAdapter?.setNewData(it) }, RefreshLocalErrorConsumer)
    }

    private fun config() {
        compositeDisposable += CaldadorCarRepository.config()
            .toMain()
            .subscribe({
                GlobalInfoManager.config = it
                showBranchName()
                // An expired service always says so; otherwise a service's remind note, if any.
                val expired = GlobalInfoManager.isExpired()
                val notice = if (expired) GlobalInfoManager.getExpiredContent()
                    else it.services.visitor?.remind_note ?: it.services.vehicle?.remind_note
                // When expired, the dialog shows even with empty content; otherwise it shows only
                // for a non-empty remind note.
                if (expired || !notice.isNullOrEmpty()) {
                    MaterialDialog.Builder(this)
                        .content(notice ?: "")
                        .positiveText(R.string.confirm)
                        .onPositive(if (expired) ExpiredDialogCallback else NormalDialogCallback)
                        .show()
                }
            }, {})
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 201 with data is handled; its extras carry the tags screen's labels
        // and visitor id.
        if (requestCode != 201 || data == null) return
        // Without a labels extra there is nothing to apply.
        val labels = data.getParcelableArrayListExtra<CaldadorMainTagsData>(CaldadorTagsActivity.KEY_LABELS) ?: return
        val visitorId = data.getStringExtra(CaldadorTagsActivity.KEY_VISITOR_ID)
        // Each row with a matching visitor id takes the new tags and is redrawn alone: a match at
        // index 3 refreshes only item 3.
        caldadorMainAdapter?.data?.forEachIndexed { index, row ->
            if (row.visitor_id == visitorId) {
                row.tags = labels
                caldadorMainAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Asks for the two hidden characters of the row's plate before its quote page opens.
     */
    private fun showAuthDialog(position: Int) {
        // A null plate becomes empty, so take and drop below give empty strings.
        val plate = caldadorMainAdapter!!.data[position].license_no ?: ""
        val view = layoutInflater.inflate(R.layout.dialog_auth_code, null)
        // The boxes let the listeners built below share the dialog and the views, including a
        // dialog that is set only once show() returns.
        val dialog = Ref.ObjectRef<AlertDialog?>()
        val pinView = Ref.ObjectRef<PinEntryEditText?>()
        val startView = Ref.ObjectRef<TextView?>()
        val endView = Ref.ObjectRef<TextView?>()
        pinView.element = view.findViewById(R.id.auth_pin)
        startView.element = view.findViewById(R.id.auth_start)
        endView.element = view.findViewById(R.id.auth_end)
        // The plate's first two characters and everything from the fifth are shown: "AB1234X"
        // shows "AB" and "34X", leaving "12" as the two hidden characters.
        startView.element!!.text = plate.take(2)
        endView.element!!.text = plate.drop(4)
        pinView.element!!.addTextChangedListener(PinUppercaseWatcher(pinView))
        // The buttons are wired after show(), and dialog.element is already set by the time either
        // is clicked.
        dialog.element = AlertDialog.Builder(this).setView(view).show()
        view.findViewById<View>(R.id.auth_confirm)
            .setOnClickListener(AuthConfirmClickListener(this, pinView, dialog, position, startView, endView, pinView))
        view.findViewById<View>(R.id.auth_cancel).setOnClickListener(AuthDialogDismissListener(dialog))
    }

    /**
     * A one-button message dialog; its OK button gets the shared dialog box.
     */
    fun showConfirm(message: String) {
        val view = layoutInflater.inflate(R.layout.dialog_confirm, null)
        val dialog = Ref.ObjectRef<AlertDialog?>()
        view.findViewById<TextView>(R.id.confirm_message).text = message
        dialog.element = AlertDialog.Builder(this).setView(view).show()
        view.findViewById<View>(R.id.confirm_ok).setOnClickListener(ConfirmDialogDismissListener(dialog))
    }

    /**
     * Clicks map by index: 0 opens settings, 1 opens print collection, and anything else opens the
     * quotation list, so reordering items means changing the when below.
     */
    private fun showPopMenu(anchor: View) {
        val items = arrayListOf(PopMenuMoreItem(getString(R.string.menu_setting)),
            PopMenuMoreItem(getString(R.string.menu_print)), PopMenuMoreItem(getString(R.string.menu_quotation_list)))
        val listView = PopMenuMoreListView(this)
        listView.adapter = PopMenuMoreAdapter(this, items)
        // The popup is created focusable and sized to its list's content.
        val popupWindow = PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        listView.setOnItemClickListener { _, _, position, _ ->
            popupWindow.dismiss()
            when (position) {
                0 -> startActivity(SettingActivity.newIntent(this))
                1 -> startActivity(Intent(this, PrintCollectActivity::class.java))
                else -> openQuotationList()
            }
        }
        popupWindow.showAsDropDown(anchor)
    }

    private fun openQuotationList() {
        // Opens the server's quotation list URL in the web screen; a reply without a URL does
        // nothing, and an error shows as a toast.
        compositeDisposable += CaldadorCarRepository.queryOrderUrl()
            .toMain()
            .subscribe({ order ->
                order.quotation_list_url?.let { startActivity(CommonWebActivity.newIntent(this, it)) }
            }, { showToast(ExceptionHandle.handleException(it).message) })
    }
}
