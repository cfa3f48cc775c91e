/*
 * Robolectric tests cover the web screens: the quote page's rewards sheet, its file chooser and
 * downloads, the privacy page opened from settings and the common web page. The X5 WebView's view
 * is a system WebView here, so ShadowWebView records loaded URLs and exposes the clients the app
 * installed. The test plays the WebView's part by calling those clients directly. The quote
 * helpers activate the device, load the page and report it finished before any sheet is opened.
 * ShadowFileChooserParams supplies the result parsing the file-chooser test needs.
 */
package com.albetec.test.biz.web

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.albetec.test.biz.R
import com.albetec.test.biz.activateDevice
import com.albetec.test.biz.idleUntil
import com.albetec.test.biz.setting.SettingActivity
import com.albetec.test.biz.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The system WebView the X5 WebView runs on here, whose shadow plays the page. */
    private fun page(activity: Activity): ShadowWebView = shadowOf(systemWebView(activity))

    /**
     * The X5 wrapper's view is cast to the system WebView, which only works because that is the
     * view it uses in this runtime.
     */
    private fun systemWebView(activity: Activity) =
        activity.findViewById<com.tencent.smtt.sdk.WebView>(R.id.forum_context).view as android.webkit.WebView

    /** The page's load finishes, as the WebView reports it to its client. */
    private fun finishPage(activity: Activity) {
        page(activity).webViewClient.onPageFinished(systemWebView(activity), page(activity).lastLoadedUrl)
    }

    private fun openQuote(plate: String): WebViewMainActivity {
        activateDevice()
        val url = "http://127.0.0.1:18080/pages/quote?license_no=$plate"
        val quote = Robolectric.buildActivity(WebViewMainActivity::class.java, WebViewMainActivity.newIntent(app, url, plate)).setup().get()
        // The activity loads the URL it was given right away, before any finish is reported.
        assertEquals(url, page(quote).lastLoadedUrl)
        finishPage(quote)
        return quote
    }

    private fun openSheet(quote: Activity): Dialog {
        // The first child of the right-side operations opens the rewards sheet. The privacy page
        // has no such child.
        quote.findViewById<ViewGroup>(R.id.layout_right_operation).getChildAt(0).performClick()
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aQuotedPlateShowsItsRewardsSheet() {
        val quote = openQuote("京A12345")
        assertEquals("京A**345", quote.title)
        assertEquals(View.GONE, quote.findViewById<View>(R.id.loading).visibility)
        val sheet = openSheet(quote)
        // The sheet lists the premium and total, then each reward's name, count and value, and
        // ends with its refresh and print buttons.
        assertEquals(listOf("京A12345 预计权益", "关闭", "保费：", "4,860.00", "权益合计：", "620.00",
            "免费洗车", "4次", "200.00", "保养工时券", "1张", "420.00", "刷新", "打印"), visibleTexts(sheet.window!!.decorView))
    }

    @Test
    fun aPlateWithoutAQuoteShowsTheServersMessageAndRetries() {
        val quote = openQuote("沪B67890")
        val sheet = openSheet(quote)
        assertEquals(listOf("关闭", "该车辆暂无报价，请先完成报价", "重试"), visibleTexts(sheet.window!!.decorView))
        sheet.findViewById<View>(R.id.refresh_btn).performClick()
        // Retrying replaces the sheet: a new dialog shows and the old one is dismissed.
        assertTrue(idleUntil { ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing })
        assertFalse(sheet.isShowing)
    }

    @Test
    @Config(shadows = [ShadowFileChooserParams::class])
    fun theFileChooserHandsThePickedFileOrPhotoOrNothingToThePage() {
        val quote = openQuote("京A12345")
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        val answers = mutableListOf<List<Uri>?>()
        // Each call opens the chooser with a callback that appends the returned URIs, or null,
        // then clicks one of the chooser dialog's buttons.
        fun choose(button: Int) {
            page(quote).webChromeClient.onShowFileChooser(null, ValueCallback<Array<Uri>> { answers.add(it?.toList()) }, params)
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        }

        choose(R.id.choose_photo)
        val picker = shadowOf(quote).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val picked = Uri.parse("content://media/external/images/1")
        // A RESULT_OK with data passes through parseResult to give the callback a one-element list
        // holding picked.
        shadowOf(quote).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))

        choose(R.id.take_photo)
        val camera = shadowOf(quote).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera intent names its output file through a FileProvider Uri. Even with a null
        // result intent, the callback receives that Uri.
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("me.exampleuser.android7.fileprovider", photo.authority)
        shadowOf(quote).receiveResult(camera.intent, Activity.RESULT_OK, null)

        // Cancel hands the page null, so the WebView is told no file was chosen.
        choose(R.id.cancel)
        assertEquals(listOf(listOf(picked), listOf(photo), null), answers)

        page(quote).webChromeClient.onShowFileChooser(null, ValueCallback<Array<Uri>> { answers.add(it?.toList()) }, params)
        // Leaving the dialog with back must also answer null; it may arrive late, so the test
        // idles until a fourth answer appears.
        ShadowDialog.getLatestDialog().onBackPressed()
        idleUntil(500) { answers.size == 4 }
        assertEquals(listOf(listOf(picked), listOf(photo), null, null), answers)
    }

    @Test
    fun aDownloadLinkSavesTheFileOnExternalStorage() {
        val quote = openQuote("京A12345")
        val saved = File(Environment.getExternalStorageDirectory(), "quote-A1.txt")
        // The file is deleted first so that its existence afterwards proves this download wrote
        // it.
        saved.delete()
        // The file is named after the URL's last path segment and saved in the external storage
        // root, containing what the server returned.
        page(quote).downloadListener.onDownloadStart("http://127.0.0.1:18080/files/quote-A1.txt", "", "", "text/plain", 0)
        assertTrue(idleUntil { saved.exists() && saved.readText() == "报价单 quote-A1.txt\n" })
    }

    @Test
    fun settingsShowTheVersionAndOpenThePrivacyPageWithoutTheRewardsAction() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertTrue(visibleTexts(settings.window.decorView).contains("版本V3.5.3"))
        settings.findViewById<View>(R.id.contract_ll).performClick()
        val privacy = shadowOf(settings).nextStartedActivity
        val page = Robolectric.buildActivity(WebViewMainActivity::class.java, privacy).setup().get()
        assertEquals("https://app.example/privacy.html", page(page).lastLoadedUrl)
        finishPage(page)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.forum_context).visibility)
        // The privacy page is a WebViewMainActivity without the rewards action, so its operation
        // layout stays empty.
        assertEquals(0, page.findViewById<ViewGroup>(R.id.layout_right_operation).childCount)
    }

    @Test
    fun theCommonWebPageLoadsBehindItsLoadingState() {
        val url = "http://127.0.0.1:18080/pages/quotations"
        val web = Robolectric.buildActivity(CommonWebActivity::class.java, CommonWebActivity.newIntent(app, url)).setup().get()
        // Until the page finishes, the title is the loading text and the WebView stays hidden. The
        // title is then taken from the WebView.
        assertEquals("加载中...", web.title)
        assertEquals(View.GONE, web.findViewById<View>(R.id.forum_context).visibility)
        assertEquals(url, page(web).lastLoadedUrl)
        finishPage(web)
        assertEquals(View.GONE, web.findViewById<View>(R.id.loading).visibility)
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.forum_context).visibility)
        assertEquals(web.findViewById<com.tencent.smtt.sdk.WebView>(R.id.forum_context).title, web.title)
    }
}

/**
 * The system WebView's reading of a file chooser's result, which Robolectric's WebView leaves
 * out: the picked file of a successful result, else nothing.
 */
@Implements(WebChromeClient.FileChooserParams::class)
class ShadowFileChooserParams {
    companion object {
        /**
         * parseResult returns the single data URI only for RESULT_OK with non-null data. A
         * cancelled result, or one without data, gives null.
         */
        @JvmStatic
        @Implementation
        fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? =
            data?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) }
    }
}
