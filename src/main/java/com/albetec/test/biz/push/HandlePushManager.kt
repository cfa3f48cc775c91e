/*
 * Sets up MiPush and a background MQTTService, and turns incoming push JSON into LiveData updates
 * for the main screen. handlePushContent parses the text with Gson and checks the type field. A
 * VEHICLE push posts its since value to mEndOrderLiveData, and a POLICY push posts the whole
 * object to mPrintLiveData. initPush registers with MiPush only in the main process, sends the
 * SDK's log to Logcat and starts the service.
 */
package com.albetec.test.biz.push

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import com.google.gson.Gson
import com.albetec.test.biz.application.AlbetecApplication
import com.albetec.test.biz.common.AlbetecPref
import com.albetec.test.biz.main.MainViewModel
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient

object HandlePushManager {

    /**
     * Assigned from outside; while it is null, pushes are parsed but nothing is posted.
     */
    var mainViewModel: MainViewModel? = null

    fun handlePushContent(content: String) {
        Log.e("TAG", "push content : $content")
        // Empty text is skipped; malformed JSON makes Gson throw from here.
        if (content.length > 0) {
            val c = Gson().fromJson(content, PushContent::class.java)
            if (c.type == "VEHICLE") {
                var since = c.since
                //如果保存的时间不等于当前推送的时间
                if (since != AlbetecPref.lastPushTime) {
                    //刷新页面
                    mainViewModel?.mEndOrderLiveData?.postValue(since)

                    // A null since is stored as "0". An equal non-null since pushed again then
                    // fails the check above, so each new value refreshes once.
                    AlbetecPref.lastPushTime = since ?: "0"
                }
            }

            //添加print数据
            if (c.type == "POLICY") {
                //刷新页面
                mainViewModel?.mPrintLiveData?.postValue(c)
            }
        }
    }

    fun initPush(application: Application) {
        // 只在主进程中注册push服务
        if (shouldInit(application)) {
            MiPushClient.registerPush(application, AlbetecApplication.RELEASE_APP_ID, AlbetecApplication.RELEASE_APP_KEY)
        }
        //打开Log
        val loggerInterface = object : LoggerInterface {
            override fun setTag(tag: String) {
                // ignore
            }

            override fun log(content: String, t: Throwable) {
                Log.d(AlbetecApplication.TAG, content, t)
            }

            override fun log(content: String) {
                Log.d(AlbetecApplication.TAG, content)
            }
        }
        // The logger is installed in every process, unlike the registration above.
        Logger.setLogger(application, loggerInterface)

        //开启Service
        try {
            // A failure to start the service is caught and ignored, leaving the push and logging
            // setup in place.
            application.startService(Intent(application, MQTTService::class.java))
        } catch (e: Exception) {
        }

    }

    /**
     * True only when a running process entry has this pid and is named exactly after the package,
     * the default main process; processes with a suffixed name get false.
     */
    private fun shouldInit(application: Application): Boolean {
        val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = application.packageName
        val myPid = Process.myPid()
        for (info in processInfos) {
            if (info.pid == myPid && mainProcessName == info.processName) {
                return true
            }
        }
        return false
    }
}
