/*
 * Hosts a web page in a Tencent X5 WebView and adds native actions around it. A loading view
 * covers the page until onPageFinished reveals it and, unless the intent turned it off, adds a
 * right-side action that queries insurance reward data for licenseNo and shows it in bottom-sheet
 * dialogs, with retry and printing on a Sunmi printer. File inputs on the page open a bottom sheet
 * to take a photo or pick a file; the page's pending callback is kept in uploadMessage and
 * answered from onActivityResult or a cancel path, and imageUri carries the photo target from
 * takePhoto to that result. Downloads go to a background thread, and Back walks the web history
 * before leaving.
 */
package com.albetec.test.biz.web

import android.Manifest
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.albetec.test.biz.R
import com.albetec.test.biz.base.BaseUIActivity
import com.albetec.test.biz.common.PhotoUtils
import com.albetec.test.biz.common.TipHelper
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.detail.InsuranceRewardData
import com.albetec.test.biz.network.ExceptionHandle
import com.albetec.test.biz.network.CaldadorCarRepository
import com.albetec.test.biz.print.IPrintContent
import com.albetec.test.biz.print.message.PrintMessageHandler
import com.albetec.test.biz.print.sunmi.ui.PrintDialog
import com.albetec.test.biz.print.sunmi.utils.PrintStatusBean
import com.albetec.test.biz.print.sunmi.utils.SunmiPrintHelper
import com.tbruyelle.rxpermissions.RxPermissions
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient.FileChooserParams
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import io.reactivex.rxkotlin.plusAssign
import kotlinx.android.synthetic.main.activity_web_view_main.*

import java.io.File

class WebViewMainActivity : BaseUIActivity() {

    companion object {

        /**
         * Intent extra keys shared by newIntent and the reads in onCreate and initData, so a
         * renamed key must change in both places.
         */
        const val KEY_URL = "url"

        const val KEY_RIGHT_VISIBLE = "right_visible"

        const val KEY_LICENSE_NO = "license_no"

        /**
         * Builds the launch intent; rightVisible defaults to true, which matches the default used
         * when onCreate reads the extra back.
         */
        fun newIntent(
            context: Context,
            url: String,
            licenseNo: String,
            rightVisible: Boolean = true
        ): Intent {
            return Intent(context, WebViewMainActivity::class.java).apply {
                putExtra(KEY_URL, url)

                putExtra(KEY_RIGHT_VISIBLE, rightVisible)

                putExtra(KEY_LICENSE_NO, licenseNo)
            }
        }
    }

    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Callback the page is waiting on for a file chooser. At most one is held: a new chooser
     * request first answers the old one with null, and every result, cancel or failure path
     * answers it and clears it.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    /**
     * Target of the camera shot, set by takePhoto before the camera starts and read back when
     * TAKE_PHOTO_REQUEST returns.
     */
    private var imageUri: Uri? = null
    /**
     * Request codes that onActivityResult uses to tell a file-chooser result from a camera result.
     */
    private val REQUEST_SELECT_FILE = 100
    private val FILECHOOSER_RESULTCODE = 2
    private val TAKE_PHOTO_REQUEST = 3

    /**
     * Read from the intent in onCreate; when false, showRightOperation still reveals the page but
     * adds no action.
     */
    private var mRightVisible = true
    /**
     * Set from the intent in initData, with an empty string when the extra is missing. Every
     * reward query and the title in onPageFinished read it, so it must be set before the page
     * finishes loading.
     */
    internal var licenseNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        forum_context.settings.setJavaScriptEnabled(true)

        mRightVisible = intent.getBooleanExtra(KEY_RIGHT_VISIBLE, true)

        // The web view stays hidden behind the loading view until onPageFinished calls
        // showRightOperation.
        showLoading()

        // Asks for both storage permissions together; the camera file in takePhoto is written to
        // external storage.
        requestPermission()
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE

        forum_context.visibility = View.GONE

        title = "加载中..."
    }

    /**
     * RxPermissions emits a single boolean for the whole request, true only if both permissions
     * were granted; any false shows a hint to enable storage in settings. Errors from the stream
     * are ignored by the empty handler.
     */
    private fun requestPermission() {
        RxPermissions(this)

            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,

                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            .subscribe(
                {
                    if (it == false)

                        showToast("前往设置开启 [果皮掌柜] 存储权限")
                },

                {}
            )
    }

    /**
     * Runs on each onPageFinished, so it also runs again after in-page navigation; each run
     * reveals the WebView and, when allowed, inflates and installs a new right-side action view.
     */
    private fun showRightOperation() {
        loading.visibility = View.GONE

        forum_context.visibility = View.VISIBLE

        if (!mRightVisible)
            return

        val right_operation_view =
            LayoutInflater.from(this).inflate(R.layout.layout_baoxian_rigth_operation, null)

        // The click handler queries the reward for licenseNo on the main thread. Data for which
        // isNormalData is true opens the normal dialog and anything else opens the error dialog. A
        // stream error is turned into an InsuranceRewardData that only carries the handled
        // message, so the error dialog has text to show.
        setRightOperationView(right_operation_view) {
            // Adding the subscription to compositeDisposable ties it to the activity's
            // disposables.
            compositeDisposable += CaldadorCarRepository

                .queryInsuranceReward(licenseNo)

                .toMain()

                .subscribe(
                    {
                        if (it.isNormalData())

                            showNormalDialog(it)
                        else

                            showErrorDialog(it)
                    },

                    {
                        showErrorDialog(
                            InsuranceRewardData(message = ExceptionHandle.handleException(it).message)
                        )
                    }
                )
        }
    }

    /**
     * Bottom sheet listing the reward rows through PriceAdapter plus the totals. The dialog is
     * shown first and its views are bound afterwards, which works because dialog_view is already
     * its content view.
     */
    internal fun showNormalDialog(insuranceRewardData: InsuranceRewardData) {

        val dialog_view = layoutInflater.inflate(R.layout.dialog_price_normal, null)

        val bottomSheetDialog = Dialog(this@WebViewMainActivity, R.style.MaterialDialogSheet)

        bottomSheetDialog.setContentView(dialog_view)

        bottomSheetDialog.setCancelable(true)

        bottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        bottomSheetDialog.window?.setGravity(Gravity.BOTTOM)

        bottomSheetDialog.show()

        val adapter = PriceAdapter(this, insuranceRewardData.rewards, R.layout.adapter_price)

        val recyclerView = dialog_view.findViewById<RecyclerView>(R.id.recyclerview)

        recyclerView.setHasFixedSize(true)

        recyclerView.layoutManager = LinearLayoutManager(this)

        recyclerView.adapter = adapter

        dialog_view.findViewById<TextView>(R.id.title).text = "${insuranceRewardData.licenseNo} 预计权益"

        dialog_view.findViewById<TextView>(R.id.price_total_money).text = insuranceRewardData.totalPrice

        dialog_view.findViewById<TextView>(R.id.price_baoxian_money).text = insuranceRewardData.premium

        dialog_view.findViewById<TextView>(R.id.close).setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        // Closes this sheet and runs the same query again; the answer opens a fresh normal or
        // error sheet, so only one sheet is on screen at a time.
        dialog_view.findViewById<TextView>(R.id.refresh_new).setOnClickListener {

            bottomSheetDialog.dismiss()

            compositeDisposable += CaldadorCarRepository

                .queryInsuranceReward(licenseNo)

                .toMain()

                .subscribe(
                    { if (it.isNormalData()) showNormalDialog(it) else showErrorDialog(it) },

                    {
                        showErrorDialog(

                            InsuranceRewardData(ExceptionHandle.handleException(it).message)
                        )
                    }
                )
        }

        // This button closes the sheet and sends the same data to the printer.
        dialog_view.findViewById<TextView>(R.id.refresh_btn).setOnClickListener {

            bottomSheetDialog.dismiss()

            print(insuranceRewardData)
        }
    }

    /**
     * Three outcomes: no Sunmi printer gives the unsupported dialog, a status whose state is 1
     * prints at once, and any other status shows the common error dialog for that status. Both
     * error dialogs get a retry action that calls print again with the same data, so a retry
     * rechecks the printer from the start.
     */
    internal fun print(insuranceRewardData: InsuranceRewardData) {

        if (!SunmiPrintHelper.getInstance().enableSunmiPrinter()) {

            PrintDialog().showUnsupportPrint(this)
        } else {

            if (SunmiPrintHelper.getInstance().showPrinterStatus(this).state == 1) {

                // Captured by the status callbacks so success or error can dismiss the progress
                // dialog opened in start; it stays null if start never runs, and the safe calls
                // then do nothing.
                var printDialog: Dialog? = null

                PrintMessageHandler.printImmediate(
                    insuranceRewardData, PrintMessageHandler.PRIORITY_5, object : IPrintContent.IPrintStatus {

                    // Status callbacks may arrive off the UI thread, so each one switches to it
                    // with runOnUiThread before touching dialogs or toasts.
                    override fun start() {
                        runOnUiThread {
                            printDialog = PrintDialog().showPrinting(this@WebViewMainActivity)
                        }
                    }

                    override fun success() {
                        runOnUiThread {
                            printDialog?.dismiss()

                            showToast("打印成功")
                        }
                    }

                    override fun commonError(bean: PrintStatusBean) {
                        runOnUiThread {
                            printDialog?.dismiss()
                            PrintDialog().showPrintCommonError(
                                this@WebViewMainActivity, bean
                            ) {
                                print(insuranceRewardData)
                            }
                        }
                    }
                })
            } else {

                PrintDialog().showPrintCommonError(
                    this, SunmiPrintHelper.getInstance().showPrinterStatus(this)
                ) {
                    print(insuranceRewardData)
                }
            }
        }
    }

    /**
     * Bottom sheet for a failed or abnormal query: shows the message, or an empty text when it is
     * null, and its button closes the sheet and queries again, opening whichever sheet matches the
     * new answer.
     */
    internal fun showErrorDialog(insuranceRewardData: InsuranceRewardData) {

        val dialog_view = layoutInflater.inflate(R.layout.dialog_price_error, null)

        val bottomSheetDialog = Dialog(this@WebViewMainActivity, R.style.MaterialDialogSheet)

        bottomSheetDialog.setContentView(dialog_view)

        bottomSheetDialog.setCancelable(true)

        bottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        bottomSheetDialog.window?.setGravity(Gravity.BOTTOM)

        bottomSheetDialog.show()

        dialog_view.findViewById<TextView>(R.id.close).setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        dialog_view.findViewById<TextView>(R.id.refresh_content).text = insuranceRewardData.message ?: ""

        dialog_view.findViewById<TextView>(R.id.refresh_btn).setOnClickListener {

            bottomSheetDialog.dismiss()

            compositeDisposable += CaldadorCarRepository

                .queryInsuranceReward(licenseNo)

                .toMain()

                .subscribe(
                    {

                        if (it.isNormalData())

                            showNormalDialog(it)
                        else

                            showErrorDialog(it)
                    },

                    {
                        showErrorDialog(

                            InsuranceRewardData(message = ExceptionHandle.handleException(it).message)
                        )
                    }
                )
        }
    }

    /**
     * Loads the URL from the intent and wires the page clients. licenseNo is read here, before any
     * onPageFinished can fire the query or build the title.
     */
    override fun initData() {
        val url = intent.getStringExtra(KEY_URL)
        licenseNo = intent.getStringExtra(KEY_LICENSE_NO) ?: ""

        forum_context.loadUrl(url)

        forum_context.isScrollbarFadingEnabled = false

        forum_context.settings.setJavaScriptEnabled(true)

        forum_context.webViewClient = object : WebViewClient() {
            // Reveals the page and adds the action, then sets the activity title only when it is
            // already non-empty. A non-empty licenseNo is shown through TipHelper.hideCarNum;
            // otherwise the page's own title is used, which may be null.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                showRightOperation()

                val title = view?.title

                if (!TextUtils.isEmpty(this@WebViewMainActivity.title)) {
                    this@WebViewMainActivity.title = if (licenseNo.isNotEmpty()) TipHelper.hideCarNum(licenseNo) else title
                }
            }

            // The error callbacks only log and then defer to the base client, so failures do not
            // change the loading view or the dialogs.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)

                Log.e(
                    "WebView",

                    "onReceivedError" + error?.description
                )
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)

                Log.e(
                    "WebView",

                    "onReceivedError" + description + "  " + failingUrl
                )
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)

                Log.e(
                    "WebView",

                    "onReceivedHttpError"
                )
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)

                Log.e(
                    "WebView",

                    "onReceivedSslError"
                )
            }
        }

        forum_context.setWebChromeClient(object : WebChromeClient() {
            // Answers any earlier pending request with null before keeping the new one, so the
            // page never waits on a dropped callback. Returning true tells the WebView the result
            // will come later, from the photo dialog and onActivityResult.
            override fun onShowFileChooser(
                mWebView: WebView,

                filePathCallback: ValueCallback<Array<Uri>>,

                fileChooserParams: FileChooserParams
            ): Boolean {

                if (uploadMessage != null) {
                    uploadMessage?.onReceiveValue(null)

                    uploadMessage = null
                }

                uploadMessage = filePathCallback

                showPhotoDialog(fileChooserParams)

                return true
            }

        })

        // Each download URL is logged and handed to a new DownLoadThread on its own thread, so the
        // UI thread does not block.
        forum_context.setDownloadListener(DownloadListener { url, _, _, _, _ ->
            Log.e(
                "Download",

                "onDownloadStart被调用：下载链接：" + url
            )

            Thread(DownLoadThread(url)).start()
        })
    }

    /**
     * Hands the page its files and then always clears both callbacks. Example: the picker returns
     * RESULT_OK on REQUEST_SELECT_FILE, so parseResult turns the intent into a Uri array, the page
     * receives it and uploadMessage becomes null, leaving the closing block nothing to do. A
     * cancelled picker matches no branch, so the closing block answers the page with null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == REQUEST_SELECT_FILE && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // If nothing is waiting this returns early and skips the closing release, which
                // has nothing to release anyway.
                val result = if (uploadMessage == null) return else FileChooserParams.parseResult(resultCode, data)

                uploadMessage!!.onReceiveValue(result)

                uploadMessage = null
            } else if (requestCode == FILECHOOSER_RESULTCODE && resultCode == RESULT_OK) {

                if (mUploadMessage == null) {
                    return
                }

                val result = if (data == null || resultCode != RESULT_OK) null else data.data

                mUploadMessage!!.onReceiveValue(result)

                mUploadMessage = null
            } else {
                Toast.makeText(baseContext, "Failed to Upload Image", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST && resultCode == RESULT_OK) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // A photo result has no data intent; the picture was written to imageUri, so that
                // single Uri is the answer.
                val result = if (uploadMessage == null) return else arrayOf<Uri>(imageUri!!)

                uploadMessage!!.onReceiveValue(result)

                uploadMessage = null
            } else {
                Toast.makeText(baseContext, "Failed to Upload Image", Toast.LENGTH_LONG).show()
            }
        }

        // Release any callback still waiting for a result
        if (uploadMessage != null) {

            uploadMessage?.onReceiveValue(null)
        }

        if (mUploadMessage != null) {

            mUploadMessage!!.onReceiveValue(null)
        }

        mUploadMessage = null

        uploadMessage = null
    }

    /**
     * Bottom sheet offering camera, file picker or cancel. Every way out either starts an activity
     * whose result reaches onActivityResult or answers the pending callback with null.
     */
    private fun showPhotoDialog(fileChooserParams: FileChooserParams) {
        val dialog_view = layoutInflater.inflate(R.layout.dialog_chooser_img, null)

        val bottomSheetDialog = Dialog(this@WebViewMainActivity, R.style.MaterialDialogSheet)

        bottomSheetDialog.setContentView(dialog_view)

        bottomSheetDialog.setCancelable(true)

        // Back or a tap outside answers with null too, as the cancel button does.
        bottomSheetDialog.setOnCancelListener {
            uploadMessage?.onReceiveValue(null)

            mUploadMessage?.onReceiveValue(null)

            mUploadMessage = null

            uploadMessage = null
        }

        bottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        bottomSheetDialog.window?.setGravity(Gravity.BOTTOM)

        bottomSheetDialog.show()

        dialog_view.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            bottomSheetDialog.dismiss()

            takePhoto()
        }

        dialog_view.findViewById<TextView>(R.id.choose_photo).setOnClickListener {
            bottomSheetDialog.dismiss()

            // createIntent builds the picker intent from the page's own file chooser parameters.
            val filechooser_intent = fileChooserParams.createIntent()

            // Without an app to handle the intent, the page is answered with null at once, because
            // onActivityResult will never be called.
            try {

                startActivityForResult(filechooser_intent, REQUEST_SELECT_FILE)
            } catch (e: ActivityNotFoundException) {
                uploadMessage?.onReceiveValue(null)

                uploadMessage = null

                Toast.makeText(
                    baseContext, "Cannot Open File Chooser", Toast.LENGTH_LONG
                ).show()
            }
        }

        dialog_view.findViewById<TextView>(R.id.cancel).setOnClickListener {
            bottomSheetDialog.dismiss()

            uploadMessage?.onReceiveValue(null)

            mUploadMessage?.onReceiveValue(null)

            mUploadMessage = null

            uploadMessage = null
        }
    }

    /**
     * Recreates one fixed file in the external storage root, deleting any earlier one so the
     * camera writes into an empty file, then starts the camera with TAKE_PHOTO_REQUEST.
     */
    private fun takePhoto() {
        try {
            val external_storage_directory = Environment.getExternalStorageDirectory()

            val photo_path = external_storage_directory.path + File.separator + "output_image.jpg"

            val file = File(photo_path)

            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }

            if (file.exists()) {

                file.delete()
            }

            file.createNewFile()

            imageUri = Uri.fromFile(file)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                imageUri = FileProvider.getUriForFile(
                    this,

                    "me.exampleuser.android7.fileprovider",

                    file
                )
            }

            PhotoUtils.takePicture(this, imageUri, TAKE_PHOTO_REQUEST)
        } catch (e: Exception) {
            Log.e("TAG", "exception : " + e.message)

            showToast(e.message)

            // No photo can be taken, so the page is answered with nothing.
            uploadMessage?.onReceiveValue(null)

            uploadMessage = null
        }
    }

    /**
     * Back goes to the previous page while the WebView has history; only on the first page does
     * the key reach the activity and close it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && forum_context.canGoBack()) {
            forum_context.goBack()

            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The layout behind forum_context, loading and the other synthetic views used above.
     */
    override fun generalLayoutId(): Int {
        return R.layout.activity_web_view_main
    }

    override fun initListener() {
    }
}
