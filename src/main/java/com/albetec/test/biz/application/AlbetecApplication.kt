/*
 * Sets up process-wide services once when the app process starts, in a fixed order inside
 * onCreate. It first stores itself in the companion's static holder, then sets up preferences,
 * builds the shared ApiService, starts push only when an activation topic exists, and begins X5
 * web engine and printer service setup. It ends by registering lifecycle callbacks that record the
 * resumed activity. The companion lets any code with a Context reach the instance and its
 * ApiService, and re-register push.
 */
package com.albetec.test.biz.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.common.MyActivityManager
import com.albetec.test.biz.network.ApiService
import com.albetec.test.biz.print.sunmi.utils.SunmiPrintHelper
import com.albetec.test.biz.push.HandlePushManager
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.tencent.smtt.sdk.QbSdk
import com.xiaomi.mipush.sdk.MiPushClient

class AlbetecApplication : Application() {

    lateinit var apiService: ApiService

    override fun onCreate() {
        super.onCreate()
        // Runs first so that globalApplication, and with it appContext, is already assigned if any
        // later step reads it.
        initApplication()
        initPref()
        // apiService is lateinit, so getApiService called before this step throws
        // UninitializedPropertyAccessException.
        initApiService()
        initPush()
        initTencentX5()
        initPrint()
        initLifecycles()
    }

    private fun initPref() {
        PreferenceHolder.setContext(this)
    }

    private fun initApiService() {
        apiService = ApiService(this)
    }

    private fun initApplication() {
        globalApplication = this
    }

    private fun initPush() {
        // Push registration is skipped entirely when topicId is empty; reInitPush in the companion
        // can register later without this check.
        if (AlbetecActivateManager.topicId.isNotEmpty()) {
            HandlePushManager.initPush(this)
        }
    }

    private fun initTencentX5() {
        // Lets the X5 core be downloaded over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true)
        val cb = object : QbSdk.PreInitCallback {

            override fun onViewInitFinished(finished: Boolean) {
                Log.d("TAG", "开启TBS===X5加速成功")
            }

            override fun onCoreInitFinished() {
                Log.d("TAG", "开启TBS===X5加速失败")
            }

        }
        // X5 setup is asynchronous; onCreate continues without waiting for either callback.
        QbSdk.initX5Environment(applicationContext, cb)
    }

    private fun initPrint() {
        SunmiPrintHelper.getInstance().initSunmiPrinterService(this)
    }

    // Keeps track of the activity currently in the foreground
    private fun initLifecycles() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                // Only the resume callback writes currentActivity, so it holds the most recently
                // resumed activity until another activity resumes.
                MyActivityManager.getInstance().currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

        })
    }

    companion object {
        val TAG = "com.albetec.test.biz"
        /**
         * Assigned in onCreate, so reading it or appContext before Application.onCreate throws.
         */
        lateinit var globalApplication: AlbetecApplication
        val RELEASE_APP_ID: String = "YOUR_MIPUSH_APP_ID"
        val RELEASE_APP_KEY: String = "YOUR_MIPUSH_APP_KEY"

        fun getApplication(context: Context): AlbetecApplication {
            // Throws ClassCastException if the application context is not a AlbetecApplication.
            return context.applicationContext as AlbetecApplication
        }

        /**
         * Resolves the Application through getApplication, so it has the same cast requirement.
         */
        fun getApiService(context: Context): ApiService {
            return getApplication(context).apiService
        }

        val appContext: AlbetecApplication
            get() = globalApplication

        fun reInitPush(ctx: Context) {
            // Uses the application context rather than ctx itself, so the registration does not
            // hold on to an activity.
            MiPushClient.registerPush(ctx.applicationContext, RELEASE_APP_ID, RELEASE_APP_KEY)
        }

    }

}
