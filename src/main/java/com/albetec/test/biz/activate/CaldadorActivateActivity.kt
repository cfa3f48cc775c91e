package com.albetec.test.biz.activate

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.albetec.test.biz.R
import com.albetec.test.biz.application.AlbetecApplication
import com.albetec.test.biz.common.CaldadorConstants
import com.albetec.test.biz.common.toMain
import com.albetec.test.biz.main.GlobalInfoManager
import com.albetec.test.biz.main.MainActivity
import com.albetec.test.biz.network.CaldadorCarRepository
import com.albetec.test.biz.network.ExceptionHandle
import com.albetec.test.biz.qr.BaseScannerActivity
import io.reactivex.rxkotlin.plusAssign

/**
 * Activates the device with the code in a scanned QR code: the server's api key is stored, the
 * config fetched, push registered and the main screen opened. A refused code shows the server's
 * message and scanning resumes.
 */
class CaldadorActivateActivity : BaseScannerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.activate_title)
    }

    override fun enableToolBarRightItem(): Boolean = false

    override fun onCompleted() {
    }

    override fun onScanResult(text: String) {
        compositeDisposable += CaldadorCarRepository.activate(CaldadorActivateRequestData(text, CaldadorConstants.RELEASE_VENDOR))
            .flatMap {
                AlbetecActivateManager.apiKey = it.api_key
                CaldadorCarRepository.config()
            }
            .toMain()
            .subscribe({
                GlobalInfoManager.config = it
                AlbetecActivateManager.topicId = it.push_message?.topic_id ?: ""
                AlbetecApplication.reInitPush(this)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }, {
                Toast.makeText(this, ExceptionHandle.handleException(it).message, Toast.LENGTH_LONG).show()
                requestScan()
            })
    }
}
