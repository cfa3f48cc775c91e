/*
 * One shared holder: setCurrentActivity replaces the weak reference, and getCurrentActivity
 * returns null before any set or once that activity has been collected.
 */
package com.albetec.test.biz.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the last resumed activity without keeping it alive.
 */
public class MyActivityManager {
    private static final MyActivityManager INSTANCE = new MyActivityManager();
    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        // Each call replaces the old reference; passing null makes later reads return null.
        currentActivity = new WeakReference<>(activity);
    }
}
