/*
 * Shows the settings screen: initData fills in the app version from DeviceUtils and makes the
 * contract row open a web page in WebViewMainActivity.
 */
package com.albetec.test.biz.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.albetec.test.biz.R
import com.albetec.test.biz.base.BaseUIActivity
import com.albetec.test.biz.common.DeviceUtils
import com.albetec.test.biz.web.WebViewMainActivity

class SettingActivity : BaseUIActivity() {

    companion object {
        /**
         * Builds an explicit intent with no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun generalLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initListener() {

    }

    override fun initData() {
        // The version text is optional in the layout, but contract_ll must exist or setting its
        // listener fails.
        findViewById<TextView>(R.id.version_text)?.let {
            it.text = "版本" + DeviceUtils.getVersionName(this)
        }
        findViewById<LinearLayout>(R.id.contract_ll).setOnClickListener {
            openContractUri()
        }

    }

    private fun openContractUri() {
        startActivity(WebViewMainActivity.newIntent(this, "https://app.example/privacy.html", "", false))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}
