/*
 * Reads the device model and this app's package version. Both version getters share one
 * PackageManager lookup, which yields null on failure.
 */
package com.albetec.test.biz.common

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

object DeviceUtils
{

    fun deviceType(): String
    {
        // Logs model, board and product at error level; only the model is returned.
        Log.e("device", "  " + Build.MODEL + "  " + Build.BOARD + "  " + Build.PRODUCT)

        return Build.MODEL
    }

    /**
     * 获取版本名称
     * @param context 上下文
     * @return 版本名称
     */
    fun getVersionName(context: Context): String
    {
        // Prefixes V, so versionName 1.4.2 gives V1.4.2; a failed lookup makes !! throw.
        return "V" + getPackageInfo(context)!!.versionName
    }

    /**
     * 获取版本码
     * @param context 上下文
     * @return 版本码
     */
    fun getVersionCode(context: Context): Int
    {
        return getPackageInfo(context)!!.versionCode
    }

    /**
     * 获取包相关信息
     * @param context 上下文
     * @return 包相关信息
     */
    private fun getPackageInfo(context: Context): PackageInfo?
    {
        var info: PackageInfo? = null
        try
        {
            val pm = context.packageManager
            info = pm.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
        } catch (e: Exception)
        {
            e.printStackTrace()
        }

        return info
    }
}
