/*
 * Keeps one process-wide config, cached in memory and persisted as JSON in AlbetecPref, and
 * answers service-status, device and MQTT queries from it.
 */
package com.albetec.test.biz.main

import android.os.Build

import com.albetec.test.biz.activate.CaldadorConfigData
import com.albetec.test.biz.common.AlbetecPref
import com.google.gson.Gson

object GlobalInfoManager {

    /**
     * Kept in AlbetecPref.configData, so that after a restart the last config stands until this
     * run's reply.
     */
    var config: CaldadorConfigData? = null
        get() = field ?: Gson().fromJson(AlbetecPref.configData, CaldadorConfigData::class.java).also { field = it }
        set(value) {
            // The field is set before the value is persisted, so reads later in this run see the
            // new value.
            field = value
            AlbetecPref.configData = Gson().toJson(value)
        }

    var editRemarkTitle = ""

    fun isExpired(): Boolean {
        // One EXPIRED service, vehicle or visitor, is enough; a missing config or service counts
        // as not expired.
        if (config?.services?.vehicle?.status == "EXPIRED") {
            return true
        }
        if (config?.services?.visitor?.status == "EXPIRED") {
            return true
        }
        return false
    }

    fun isGuide(): Boolean {
        return config?.services?.guide?.status == "NORMAL"
    }

    fun getExpiredContent(): String? {
        // When both services exist, the visitor note wins, even if it is null; the fixed text is
        // used only when neither exists.
        if (config?.services?.visitor != null) {
            return config?.services?.visitor?.remind_note
        } else if (config?.services?.vehicle != null) {
            return config?.services?.vehicle?.remind_note
        }
        return "您的服务已经到期，请联系管理员"
    }

    fun isWatchDevice(): Boolean {
        return Build.PRODUCT == "DM100"
    }

    fun getMqttHost(): String {
        // A null config or mqtt section puts the literal text null into the host or port.
        return "tcp://${config?.mqtt?.broker}:${config?.mqtt?.port}"
    }
}
