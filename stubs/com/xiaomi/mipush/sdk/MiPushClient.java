/*
 * Stand-in for the Xiaomi push SDK's MiPushClient. The push service is not rebuilt: registration
 * and topic subscriptions are accepted and logged, and no message ever comes from a server.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        log("registerPush " + appId);
    }

    public static void subscribe(Context context, String topic, String category) {
        log("subscribe " + topic);
    }

    private static void log(String content) {
        if (Logger.logger != null) {
            Logger.logger.log(content);
        }
    }
}
