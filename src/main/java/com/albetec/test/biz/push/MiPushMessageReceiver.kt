/*
 * Receives Xiaomi push SDK callbacks and acts on three of them: pass-through message content is
 * handed to HandlePushManager.handlePushContent, a register result triggers a topic subscription
 * for the activate manager, and a permission request opens PermissionActivity. Command results are
 * matched by their command string, the returned arguments are copied into private fields on this
 * receiver instance, and a localized outcome line is logged under the "data" tag. Notification
 * arrival and click callbacks are left empty.
 */
package com.albetec.test.biz.push

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.albetec.test.biz.R
import com.albetec.test.biz.activate.AlbetecActivateManager
import com.albetec.test.biz.application.AlbetecApplication
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import java.text.SimpleDateFormat
import java.util.Date
import timber.log.Timber

class MiPushMessageReceiver : PushMessageReceiver() {

    /**
     * These fields hold the last values reported by incoming messages or successful command
     * results; they belong to this receiver instance, so they last only as long as it does.
     */
    private var mAlias: String? = null
    private var mRegId: String? = null
    private var mTopic: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    private var mAccount: String? = null

    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        Timber.tag(TAG).v("onReceivePassThroughMessage is called. $message")
        val logStr: String = context.getString(R.string.recv_passthrough_message, message.content)

        // Topic wins over alias: a message carrying both updates only mTopic, and a message
        // carrying neither changes no field.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        }

        // The content is forwarded whether or not a topic or alias was present.
        HandlePushManager.handlePushContent(message.content)

    }

    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {}

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {

    }

    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        Timber.tag(TAG).v("onCommandResult is called. $message")
        val command = message.command
        val arguments = message.commandArguments
        // cmdArg1 is null when the argument list is null or empty; cmdArg2 needs at least two
        // entries, so a one-element list yields cmdArg1 set and cmdArg2 null.
        val cmdArg1 = if (arguments != null && arguments.isNotEmpty()) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        val log: String
        // Each branch treats resultCode 0L as success and stores the argument; any other code
        // leaves the fields untouched and formats message.reason into the failure text, except
        // register, whose failure text takes no argument.
        if ("register" == command) {
            when (message.resultCode) {
                0L -> {
                    mRegId = cmdArg1
                    log = context.getString(R.string.register_success)
                }
                else -> {
                    log = context.getString(R.string.register_fail)
                }
            }

        } else if ("set-alias" == command) {

            when (message.resultCode) {
                0L -> {
                    mAlias = cmdArg1
                    log = context.getString(R.string.set_alias_success, cmdArg1)
                }
                else -> {
                    log = context.getString(R.string.set_alias_fail, message.reason)
                }
            }
        } else if ("unset-alias" == command) {

            when (message.resultCode) {
                0L -> {
                    mAlias = cmdArg1
                    log = context.getString(R.string.unset_alias_success, cmdArg1)
                }
                else -> {
                    log = context.getString(R.string.unset_alias_fail, message.reason)
                }
            }
        } else if ("set-account" == command) {
            when (message.resultCode) {
                0L -> {
                    mAccount = cmdArg1
                    log = context.getString(R.string.set_account_success, cmdArg1)
                }
                else -> {
                    log = context.getString(R.string.set_account_fail, message.reason)
                }
            }
        } else if ("unset-account" == command) {
            when (message.resultCode) {
                0L -> {
                    mAccount = cmdArg1
                    log = context.getString(R.string.unset_account_success, cmdArg1)
                }
                else -> {
                    log = context.getString(R.string.unset_account_fail, message.reason)
                }
            }
        } else if ("subscribe-topic" == command) {
            when (message.resultCode) {
                0L -> {
                    mTopic = cmdArg1
                    log = context.getString(R.string.subscribe_topic_success, cmdArg1)
                }
                else -> {
                    log = context.getString(R.string.subscribe_topic_fail, message.reason)
                }
            }
        } else if ("unsubscibe-topic" == command) {
            when (message.resultCode) {
                0L -> {
                    mTopic = cmdArg1
                    log = context.getString(R.string.unsubscribe_topic_success, cmdArg1)
                }
                else -> {
                    log = context.getString(R.string.unsubscribe_topic_fail, message.reason)
                }
            }
        } else if ("accept-time" == command) {
            // accept-time is the only command that reads two arguments, storing them as the start
            // and end time.
            when (message.resultCode) {
                0L -> {
                    mStartTime = cmdArg1
                    mEndTime = cmdArg2
                    log = context.getString(R.string.set_accept_time_success, cmdArg1, cmdArg2)
                }
                else -> {
                    log = context.getString(R.string.set_accept_time_fail, message.reason)
                }
            }
        } else {
            // Commands not matched above fall through to the SDK's own reason text.
            log = message.reason
        }

        // Exactly one log line is written per callback, whichever branch set log.
        Timber.tag("data").e("common data : $log")

    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        Timber.tag(TAG).v("onReceiveRegisterResult is called. $message")
        val command = message.command
        val arguments = message.commandArguments
        val cmdArg1 = if (arguments != null && arguments.isNotEmpty()) arguments[0] else null
        val log: String
        // Same register handling as in onCommandResult: success stores the first argument as the
        // registration id.
        if ("register" == command) {
            when (message.resultCode) {
                0L -> {
                    mRegId = cmdArg1
                    log = context.getString(R.string.register_success)
                }
                else -> {
                    log = context.getString(R.string.register_fail)
                }
            }
        } else {
            log = message.reason
        }

        Timber.tag("data").e("register :$log")

        //无论注册结果如何，都订阅激活管理器提供的 topic
        MiPushClient.subscribe(AlbetecApplication.appContext,AlbetecActivateManager.topicId,null)

    }

    /**
     * Joins with a space before and after every element, so ["a", "b"] becomes " a b " and an
     * empty array becomes a single space.
     */
    fun arrayToString(strings: Array<String>): String {
        var result = " "
        val length = strings.size
        for (i in 0 until length) {
            result = result + strings[i] + " "
        }

        return result
    }

    override fun onRequirePermissions(context: Context, permissions: Array<String>) {
        // The superclass hook runs before the permission list is logged and the activity is
        // started.
        super.onRequirePermissions(context, permissions)
        Timber.tag(TAG).e("onRequirePermissions is called. need permission" + this.arrayToString(permissions))

        // Both the device API level and the app's target SDK must be at least M (23), the level
        // that introduced runtime permissions; otherwise nothing is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                val intent = Intent()
                // The requested permission names travel to PermissionActivity under the
                // "permissions" extra.
                intent.putExtra("permissions", permissions)
                // An explicit component in this app's own package; canonicalName is non-null for a
                // top-level class, which the !! relies on.
                intent.component = ComponentName(context.packageName, PermissionActivity::class.java.canonicalName!!)
                // NEW_TASK is required because the receiver's context is not an Activity;
                // EXCLUDE_FROM_RECENTS keeps the launched screen out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                context.startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * Fully qualified class name, used for the verbose and error logs, while outcome lines use
         * the separate "data" tag.
         */
        val TAG = MiPushMessageReceiver::class.java.name

        @SuppressLint("SimpleDateFormat")
        private fun getSimpleDate(): String {
            // "hh" is the 12-hour clock with no AM/PM marker, so 14:05:09 prints its hour as 02.
            return SimpleDateFormat("MM-dd hh:mm:ss").format(Date())
        }
    }

}
